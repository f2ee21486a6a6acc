/*
 * Parses a paged keycheckloglist response into total and a list of CmdRespMetadata_keycheckloginfo
 * entries, one per array element. parseJson resets both, reads total, and reads the array only
 * when total is positive; describeData prints the entries but not total.
 */
package com.rennenex.ngjspp.cmd.resp;

import com.rennenex.ngjspp.cmd.resp.metadata.CmdRespMetadata_keycheckloginfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KeyCheckLogListResp extends BaseCmdResp {
	public ArrayList<CmdRespMetadata_keycheckloginfo> keyCheckLogInfos;
	public int total;

	@Override
	public int parseJson(JSONObject jsonData) {
		resetData();
		if (this.respCode == 0) {
			try {
				if (!jsonData.isNull("total")) {
					this.total = jsonData.getInt("total");
				}
				// Uses the total just parsed: when total is missing, null or 0, the
				// keycheckloglist array is skipped entirely.
				if (total > 0) {
					if (!jsonData.isNull("keycheckloglist")) {
						JSONArray jsonSubs = jsonData
								.getJSONArray("keycheckloglist");
						for (int i = 0; i < jsonSubs.length(); i++) {
							JSONObject jsonSub = (JSONObject) jsonSubs.get(i);
							CmdRespMetadata_keycheckloginfo keycheckloginfo = new CmdRespMetadata_keycheckloginfo();
							keycheckloginfo.parserData(jsonSub);
							this.keyCheckLogInfos.add(keycheckloginfo);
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
		// The list is created once and cleared in place on later resets, so references handed out
		// earlier are emptied as well.
		if (this.keyCheckLogInfos == null) {
			this.keyCheckLogInfos = new ArrayList<CmdRespMetadata_keycheckloginfo>();
		} else {
			this.keyCheckLogInfos.clear();
		}
		this.total = 0;
	}

	@Override
	public String describeData() {
		StringBuffer msg = new StringBuffer();

		msg.append("| keycheckloginfos :");

		if (null != this.keyCheckLogInfos) {
			for (int i = 0; i < this.keyCheckLogInfos.size(); i++) {
				msg.append("| ");
				msg.append(this.keyCheckLogInfos.get(i).toString());
			}
		} else {
			msg.append("null");
		}

		return msg.toString();
	}

}
