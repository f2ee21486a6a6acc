/*
 * Holds the askkeycheckinfo object of a successful response, hands the nested JSON to a
 * CmdRespMetadata_askkeycheckinfo to parse, and renders it for logging.
 */
package com.rennenex.ngjspp.cmd.resp;

import com.rennenex.ngjspp.cmd.resp.metadata.CmdRespMetadata_askkeycheckinfo;

import org.json.JSONException;
import org.json.JSONObject;

public class AskKeyCheckInfoResp extends BaseCmdResp {
	public CmdRespMetadata_askkeycheckinfo askKeyCheckInfo;

	@Override
	public int parseJson(JSONObject jsonData) {
		resetData();
		if (this.respCode == 0) {
			try {
				if (!jsonData.isNull("askkeycheckinfo")) {
					JSONObject metadata = jsonData
							.getJSONObject("askkeycheckinfo");
					this.askKeyCheckInfo.parserData(metadata);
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
		// Replaces the holder with a fresh instance rather than clearing it. This gives parseJson
		// a non-null target on every call and leaves untouched an object taken from an earlier
		// parse.
		this.askKeyCheckInfo = new CmdRespMetadata_askkeycheckinfo();
	}

	@Override
	public String describeData() {
		StringBuffer msg = new StringBuffer();

		msg.append("| askkeycheckinfo :");

		msg.append("| ").append(this.askKeyCheckInfo);

		return msg.toString();
	}

}
