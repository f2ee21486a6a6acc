/*
 * Parses a paged bxfwlist response into the total count and a list of CmdRespMetadata_bxfwlist
 * entries. The count gates the array, and describeData prints only the entries.
 */
package com.rennenex.ngjspp.cmd.resp;

import com.rennenex.ngjspp.cmd.resp.metadata.CmdRespMetadata_bxfwlist;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BxfwListResp extends BaseCmdResp {
	public int total;
	public ArrayList<CmdRespMetadata_bxfwlist> bxfwList;

	@Override
	public int parseJson(JSONObject jsonData) {
		resetData();
		if (this.respCode == 0) {
			try {
				if (!jsonData.isNull("total"))
					this.total = jsonData.getInt("total");

				// The array is read only when total is positive, so a response whose total is
				// missing or 0 leaves bxfwList empty even if bxfwlist holds entries. total is not
				// compared with the array length: total 50 with 10 elements yields 10 entries.
				if (this.total > 0) {
					if (!jsonData.isNull("bxfwlist")) {
						JSONArray jsonSubs = jsonData.getJSONArray("bxfwlist");
						for (int i = 0; i < jsonSubs.length(); i++) {
							JSONObject jsonSub = (JSONObject) jsonSubs.get(i);
							CmdRespMetadata_bxfwlist bxfw = new CmdRespMetadata_bxfwlist();
							bxfw.parserData(jsonSub);
							this.bxfwList.add(bxfw);
						}
					}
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
		this.total = 0;

		if (this.bxfwList == null) {
			this.bxfwList = new ArrayList<CmdRespMetadata_bxfwlist>();
		} else {
			this.bxfwList.clear();
		}
	}

	@Override
	public String describeData() {
		StringBuffer msg = new StringBuffer();

		msg.append("| bxfwlist :");

		if (null != this.bxfwList) {
			for (int i = 0; i < this.bxfwList.size(); i++) {
				msg.append("| ");
				msg.append(this.bxfwList.get(i).toString());
			}
		} else {
			msg.append("null");
		}

		return msg.toString();
	}

}
