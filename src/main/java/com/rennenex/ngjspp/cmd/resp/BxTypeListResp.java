/*
 * Parses the bxtypelist and bxsubtypelist arrays of a successful response into two lists of
 * CmdRespMetadata_bxtypelist entries, one entry per array element. parseJson first empties both
 * lists through resetData, then fills each list on its own, and describeData prints both for
 * logging.
 */
package com.rennenex.ngjspp.cmd.resp;

import com.rennenex.ngjspp.cmd.resp.metadata.CmdRespMetadata_bxtypelist;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BxTypeListResp extends BaseCmdResp {
	public ArrayList<CmdRespMetadata_bxtypelist> bxTypeList;
	public ArrayList<CmdRespMetadata_bxtypelist> bxSubTypeList;

	@Override
	public int parseJson(JSONObject jsonData) {
		resetData();
		if (this.respCode == 0) {
			try {
				if (!jsonData.isNull("bxtypelist")) {
					JSONArray jsonSubs = jsonData.getJSONArray("bxtypelist");
					for (int i = 0; i < jsonSubs.length(); i++) {
						JSONObject jsonSub = (JSONObject) jsonSubs.get(i);
						CmdRespMetadata_bxtypelist bxtype = new CmdRespMetadata_bxtypelist();
						bxtype.parserData(jsonSub);
						this.bxTypeList.add(bxtype);
					}
				}
				// Read separately from the first array: either key may be missing or null and the
				// other list is still filled.
				if(!jsonData.isNull("bxsubtypelist")){
					JSONArray jsonSubs = jsonData.getJSONArray("bxsubtypelist");
					for (int i = 0; i < jsonSubs.length(); i++) {
						JSONObject jsonSub = (JSONObject) jsonSubs.get(i);
						CmdRespMetadata_bxtypelist bxsubtype = new CmdRespMetadata_bxtypelist();
						bxsubtype.parserData(jsonSub);
						this.bxSubTypeList.add(bxsubtype);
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
		// The lists are created once and then cleared in place, so a caller holding a list
		// reference sees it emptied on the next parse.
		if (this.bxTypeList == null) {
			this.bxTypeList = new ArrayList<CmdRespMetadata_bxtypelist>();
		} else {
			this.bxTypeList.clear();
		}
		if (this.bxSubTypeList == null) {
			this.bxSubTypeList = new ArrayList<CmdRespMetadata_bxtypelist>();
		} else {
			this.bxSubTypeList.clear();
		}
	}

	@Override
	public String describeData() {
		StringBuffer msg = new StringBuffer();

		msg.append("| bxtypelist :");

		if (null != this.bxTypeList) {
			for (int i = 0; i < this.bxTypeList.size(); i++) {
				msg.append("| ");
				msg.append(this.bxTypeList.get(i).toString());
			}
		} else {
			msg.append("null");
		}
		msg.append("| bxsubtypelist :");
		if (null != this.bxSubTypeList) {
			for (int i = 0; i < this.bxSubTypeList.size(); i++) {
				msg.append("| ");
				msg.append(this.bxSubTypeList.get(i).toString());
			}
		} else {
			msg.append("null");
		}

		return msg.toString();
	}

}
