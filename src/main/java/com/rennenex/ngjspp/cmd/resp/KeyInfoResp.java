/*
 * Holds the keyinfo object of a successful response, which CmdRespMetadata_keyinfo parses from the
 * nested JSON and which is printed for logging.
 */
package com.rennenex.ngjspp.cmd.resp;

import com.rennenex.ngjspp.cmd.resp.metadata.CmdRespMetadata_keyinfo;

import org.json.JSONException;
import org.json.JSONObject;

public class KeyInfoResp extends BaseCmdResp {
	public CmdRespMetadata_keyinfo keyInfo;

	@Override
	public int parseJson(JSONObject jsonData) {
		resetData();
		// Nothing is read unless respCode, set before this call, is 0; otherwise keyInfo stays the
		// empty instance.
		if (this.respCode == 0) {
			try {
				if (!jsonData.isNull("keyinfo")) {
					JSONObject metadata = jsonData.getJSONObject("keyinfo");
					this.keyInfo.parserData(metadata);
				}
			} catch (JSONException e) {
				resetData();
				e.printStackTrace();
			}
		}

		return this.respCode;
	}

	@Override
	public void resetData() {
		// Replaced rather than cleared on each reset, so parseJson writes into a fresh non-null
		// object.
		this.keyInfo = new CmdRespMetadata_keyinfo();
	}

	@Override
	public String describeData() {
		StringBuffer msg = new StringBuffer();

		msg.append("| keyinfo :");

		msg.append("| ").append(this.keyInfo);

		return msg.toString();
	}

}
