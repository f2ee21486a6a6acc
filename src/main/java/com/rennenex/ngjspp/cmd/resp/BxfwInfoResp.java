/*
 * Holds the bxfwinfo object of a successful response, lets CmdRespMetadata_bxfwinfo parse the
 * nested JSON, and prints it for logging.
 */
package com.rennenex.ngjspp.cmd.resp;

import com.rennenex.ngjspp.cmd.resp.metadata.CmdRespMetadata_bxfwinfo;

import org.json.JSONException;
import org.json.JSONObject;

public class BxfwInfoResp extends BaseCmdResp {
	public CmdRespMetadata_bxfwinfo bxfwInfo;

	@Override
	public int parseJson(JSONObject jsonData) {
		resetData();
		if (this.respCode == 0) {
			try {
				if (!jsonData.isNull("bxfwinfo")) {
					JSONObject metadata = jsonData.getJSONObject("bxfwinfo");
					this.bxfwInfo.parserData(metadata);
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
		// A new instance on every reset gives parseJson a non-null target and drops any values
		// from an earlier parse.
		this.bxfwInfo = new CmdRespMetadata_bxfwinfo();
	}

	@Override
	public String describeData() {
		StringBuffer msg = new StringBuffer();

		msg.append("| bxfwinfo :");

		msg.append("| ").append(this.bxfwInfo);

		return msg.toString();
	}

}
