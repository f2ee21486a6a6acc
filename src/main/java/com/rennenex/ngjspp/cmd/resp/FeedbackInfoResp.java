/*
 * Holds the feedbackinfo object of a successful response, lets CmdRespMetadata_feedbackinfo parse
 * the nested JSON, and prints it for logging.
 */
package com.rennenex.ngjspp.cmd.resp;

import com.rennenex.ngjspp.cmd.resp.metadata.CmdRespMetadata_feedbackinfo;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackInfoResp extends BaseCmdResp {
	public CmdRespMetadata_feedbackinfo feedbackInfo;

	@Override
	public int parseJson(JSONObject jsonData) {
		resetData();
		if (this.respCode == 0) {
			try {
				if (!jsonData.isNull("feedbackinfo")) {
					JSONObject metadata = jsonData.getJSONObject("feedbackinfo");
					// Fills the instance that resetData created just above. If the nested parse
					// throws a JSONException, the catch below replaces it with an empty one.
					this.feedbackInfo.parserData(metadata);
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
		this.feedbackInfo = new CmdRespMetadata_feedbackinfo();
	}

	@Override
	public String describeData() {
		StringBuffer msg = new StringBuffer();

		msg.append("| feedbackinfo :");

		msg.append("| ").append(this.feedbackInfo);

		return msg.toString();
	}

}
