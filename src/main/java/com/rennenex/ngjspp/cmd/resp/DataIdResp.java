/*
 * Reads the dataid value of a successful response as a long and formats it for logging.
 */
package com.rennenex.ngjspp.cmd.resp;

import org.json.JSONException;
import org.json.JSONObject;

public class DataIdResp extends BaseCmdResp {
	public long dataId;

	@Override
	public int parseJson(JSONObject jsonData) {
		resetData();
		if (this.respCode == 0) {
			try {
				if (!jsonData.isNull("dataid"))
					this.dataId = jsonData.getLong("dataid");
			} catch (JSONException e) {
				resetData();
				e.printStackTrace();
			}
		}

		return this.respCode;
	}

	@Override
	public void resetData() {
		// -1 stays in place when the key is absent, null or unreadable, or when respCode is
		// non-zero.
		this.dataId = -1;
	}

	@Override
	public String describeData() {
		StringBuffer msg = new StringBuffer();
		msg.append("| dataid :");
		msg.append("| ").append(dataId);
		return msg.toString();
	}

}
