/*
 * Reads a type integer and a piclist array from a successful response, keeping each array element
 * as a string.
 */
package com.rennenex.ngjspp.cmd.resp;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PicListResp extends BaseCmdResp {
	public ArrayList<String> picList;
	public int type;

	@Override
	public int parseJson(JSONObject jsonData) {
		resetData();
		if (this.respCode == 0) {
			try {
				if (!jsonData.isNull("type"))
					this.type = jsonData.getInt("type");
				
				if (!jsonData.isNull("piclist")) {
					JSONArray jsonSubs = jsonData.getJSONArray("piclist");
					for (int i = 0; i < jsonSubs.length(); i++) {
						// toString accepts any kind of element: a number 5 is stored as "5", and a
						// nested object as its JSON text.
						this.picList.add(jsonSubs.get(i).toString());						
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
		this.type=0;
		// A new list replaces the old one instead of being cleared, so a list taken from an
		// earlier parse keeps its contents.
		this.picList = new ArrayList<String>();
	}

	@Override
	public String describeData() {
		StringBuffer msg = new StringBuffer();

		msg.append("| piclist :");

		msg.append("|type ").append(type);
		msg.append("| ").append(this.picList);

		return msg.toString();
	}

}
