/*
 * Parses a paged feedback response into public fields: the total count and a list of
 * CmdRespMetadata_feedbacklist entries. parseJson returns respCode once the fields are filled.
 */
package com.rennenex.ngjspp.cmd.resp;

import com.rennenex.ngjspp.cmd.resp.metadata.CmdRespMetadata_feedbacklist;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackListResp extends BaseCmdResp {
	public int total;
	public ArrayList<CmdRespMetadata_feedbacklist> feedbackList;

	@Override
	public int parseJson(JSONObject jsonData) {
		resetData();
		if (this.respCode == 0) {
			try {
				if (!jsonData.isNull("total"))
					this.total = jsonData.getInt("total");

				// Entries are read only when total is positive, so a response with total 0 but a
				// non-empty feedbacklist yields an empty list.
				if (this.total > 0) {
					if (!jsonData.isNull("feedbacklist")) {
						JSONArray jsonSubs = jsonData.getJSONArray("feedbacklist");
						for (int i = 0; i < jsonSubs.length(); i++) {
							JSONObject jsonSub = (JSONObject) jsonSubs.get(i);
							CmdRespMetadata_feedbacklist feedback = new CmdRespMetadata_feedbacklist();
							feedback.parserData(jsonSub);
							this.feedbackList.add(feedback);
						}
					}
				}
			} catch (JSONException e) {
				// Clears total and any entries already added, so a failure partway through leaves
				// no partial list, while respCode is returned as is.
				resetData();
				e.printStackTrace();
			}
		}
		return this.respCode;
	}

	@Override
	public void resetData() {
		this.total = 0;

		if (this.feedbackList == null) {
			this.feedbackList = new ArrayList<CmdRespMetadata_feedbacklist>();
		} else {
			this.feedbackList.clear();
		}
	}

	@Override
	public String describeData() {
		StringBuffer msg = new StringBuffer();

		msg.append("| feedbacklist :");

		if (null != this.feedbackList) {
			for (int i = 0; i < this.feedbackList.size(); i++) {
				msg.append("| ");
				msg.append(this.feedbackList.get(i).toString());
			}
		} else {
			msg.append("null");
		}

		return msg.toString();
	}

}
