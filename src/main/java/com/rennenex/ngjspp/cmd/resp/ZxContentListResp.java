/*
 * Parses a paged zxcontentlist response into public fields: the total count and a list of
 * CmdRespMetadata_zxcontentinfo entries. describeData prints the entries only.
 */
package com.rennenex.ngjspp.cmd.resp;

import com.rennenex.ngjspp.cmd.resp.metadata.CmdRespMetadata_zxcontentinfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZxContentListResp extends BaseCmdResp {
	public int total;
	public ArrayList<CmdRespMetadata_zxcontentinfo> zxContentList;

	@Override
	public int parseJson(JSONObject jsonData) {
		resetData();
		if (this.respCode == 0) {
			try {
				if (!jsonData.isNull("total"))
					this.total = jsonData.getInt("total");

				// total gates the array. A missing, null or 0 total skips zxcontentlist even when
				// it holds elements, and any positive total takes all elements whatever its value.
				if (this.total > 0) {
					if (!jsonData.isNull("zxcontentlist")) {
						JSONArray jsonSubs = jsonData
								.getJSONArray("zxcontentlist");
						for (int i = 0; i < jsonSubs.length(); i++) {
							JSONObject jsonSub = (JSONObject) jsonSubs.get(i);
							CmdRespMetadata_zxcontentinfo zxContent = new CmdRespMetadata_zxcontentinfo();
							zxContent.parserData(jsonSub);
							this.zxContentList.add(zxContent);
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

		// Created on the first reset and cleared afterwards, so the same list object is reused
		// across parses.
		if (this.zxContentList == null) {
			this.zxContentList = new ArrayList<CmdRespMetadata_zxcontentinfo>();
		} else {
			this.zxContentList.clear();
		}
	}

	@Override
	public String describeData() {
		StringBuffer msg = new StringBuffer();

		msg.append("| zxcontentlist :");

		if (null != this.zxContentList) {
			for (int i = 0; i < this.zxContentList.size(); i++) {
				msg.append("| ");
				msg.append(this.zxContentList.get(i).toString());
			}
		} else {
			msg.append("null");
		}

		return msg.toString();
	}

}
