/*
 * Reads the askid value of a successful command response into a long and formats it for logging.
 * The value stays 0 when the key is absent, null or unreadable.
 */
package com.rennenex.ngjspp.cmd.resp;

import org.json.JSONException;
import org.json.JSONObject;

public class AskIdResp extends BaseCmdResp {
	public long askId;

	@Override
	public int parseJson(JSONObject jsonData) {
		resetData();
		// respCode is set before this call and must be 0 for any field to be read; otherwise askId
		// keeps the 0 from resetData.
		if (this.respCode == 0) {
			try {
				if (!jsonData.isNull("askid"))
					this.askId = jsonData.getLong("askid");
			} catch (JSONException e) {
				resetData();
				e.printStackTrace();
			}
		}

		return this.respCode;
	}

	@Override
	public void resetData() {
		this.askId = 0;
	}

	@Override
	public String describeData() {
		StringBuffer msg = new StringBuffer();
		msg.append("| askid :");
		msg.append("| ").append(askId);
		return msg.toString();
	}

}
