/*
 * Reads the imgindex integer of a successful response and formats it for logging.
 */
package com.rennenex.ngjspp.cmd.resp;

import org.json.JSONException;
import org.json.JSONObject;

public class ImgIndexResp extends BaseCmdResp {
	public int imgIndex;

	@Override
	public int parseJson(JSONObject jsonData) {
		resetData();
		if (this.respCode == 0) {
			try {
				if (!jsonData.isNull("imgindex"))
					this.imgIndex = jsonData.getInt("imgindex");
			} catch (JSONException e) {
				resetData();
				e.printStackTrace();
			}
		}

		return this.respCode;
	}

	@Override
	public void resetData() {
		// 0 remains when the key is absent, null or unreadable, so the field alone does not tell
		// that case apart from an imgindex of 0.
		this.imgIndex = 0;
	}

	@Override
	public String describeData() {
		StringBuffer msg = new StringBuffer();
		msg.append("| imgindex :");
		msg.append("| ").append(imgIndex);
		return msg.toString();
	}

}
