/*
 * Parses a paged servicecardlist response into total and a list of CmdRespMetadata_servicecardlist
 * entries, which describeData prints for logging. Because resetData runs first, every parseJson
 * call starts from total 0 and an empty list.
 */
package com.rennenex.ngjspp.cmd.resp;

import com.rennenex.ngjspp.cmd.resp.metadata.CmdRespMetadata_servicecardlist;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceCardListResp extends BaseCmdResp {
	public int total;
	public ArrayList<CmdRespMetadata_servicecardlist> serviceCardList;

	@Override
	public int parseJson(JSONObject jsonData) {
		resetData();
		if (this.respCode == 0) {
			try {
				if (!jsonData.isNull("total"))
					this.total = jsonData.getInt("total");

				// The array is read only for a positive total, and the loop then takes every
				// element present: total 3 with 5 elements gives 5 cards.
				if (this.total > 0) {
					if (!jsonData.isNull("servicecardlist")) {
						JSONArray jsonSubs = jsonData
								.getJSONArray("servicecardlist");
						for (int i = 0; i < jsonSubs.length(); i++) {
							JSONObject jsonSub = (JSONObject) jsonSubs.get(i);
							CmdRespMetadata_servicecardlist serviceCard = new CmdRespMetadata_servicecardlist();
							serviceCard.parserData(jsonSub);
							this.serviceCardList.add(serviceCard);
						}
					}
				}
			} catch (JSONException e) {
				// Empties total and the list, so a failing element does not leave earlier cards
				// behind; respCode is returned unchanged.
				resetData();
				e.printStackTrace();
			}
		}
		return this.respCode;
	}

	@Override
	public void resetData() {
		this.total = 0;

		if (this.serviceCardList == null) {
			this.serviceCardList = new ArrayList<CmdRespMetadata_servicecardlist>();
		} else {
			this.serviceCardList.clear();
		}
	}

	@Override
	public String describeData() {
		StringBuffer msg = new StringBuffer();

		msg.append("| servicecardlist :");

		if (null != this.serviceCardList) {
			for (int i = 0; i < this.serviceCardList.size(); i++) {
				msg.append("| ");
				msg.append(this.serviceCardList.get(i).toString());
			}
		} else {
			msg.append("null");
		}

		return msg.toString();
	}

}
