/*
 * Parses a push message payload end to end. parseBytes decodes UTF-8 bytes, parseString reads
 * respcode and errorcause from the top-level object, and parseJson fills pushMsgList with one
 * CmdRespMetadata_pushmsginfo per pushmsglist element. It sets respCode itself, so it can start
 * from raw bytes. The list is created in the constructor and cleared in place afterwards.
 */
package com.rennenex.ngjspp.cmd.resp;

import com.rennenex.ngjspp.cmd.resp.metadata.CmdRespMetadata_pushmsginfo;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class PushMsgResp extends BaseCmdResp {

	public ArrayList<CmdRespMetadata_pushmsginfo> pushMsgList;

	public PushMsgResp() {
		super();

		// Resets the base fields and the list at construction, so pushMsgList is non-null before
		// any parse.
		resetBase();
		resetData();
	}

	public int parseString(String json) {
		reset();

		JSONTokener jsonParser = new JSONTokener(json);
		JSONObject jsonData;
		try {
			jsonData = (JSONObject) jsonParser.nextValue();
			// A missing or non-integer respcode throws JSONException, and the catch below reports
			// it as -1.
			this.respCode = jsonData.getInt("respcode");
			this.errorCause = "";
			if (this.respCode == 0) {
				parseJson(jsonData);
			} else {
				// errorcause is read only for non-zero codes and stays the empty string otherwise.
				if (!jsonData.isNull("errorcause")) {
					this.errorCause = jsonData.getString("errorcause");
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
			// -1 signals that the text could not be parsed into the expected object with a
			// respcode.
			this.respCode = -1;

		}

		return this.respCode;
	}

	@Override
	public int parseJson(JSONObject jsonData) {
		resetData();
		if (this.respCode == 0) {
			try {
				if (!jsonData.isNull("pushmsglist")) {
					JSONArray jsonSubs = jsonData.getJSONArray("pushmsglist");
					for (int i = 0; i < jsonSubs.length(); i++) {
						JSONObject jsonSub = (JSONObject) jsonSubs.get(i);
						CmdRespMetadata_pushmsginfo msgInfo = new CmdRespMetadata_pushmsginfo();
						msgInfo.parserData(jsonSub);
						pushMsgList.add(msgInfo);
					}
				}
			} catch (JSONException e) {
				resetData();
				e.printStackTrace();
			}
		}

		return this.respCode;
	}

	public int parseBytes(byte[] bytes) {
		int ret = 0;
		String jsonStr = null;
		try {
			jsonStr = new String(bytes, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		ret = parseString(jsonStr);
		return ret;
	}

	@Override
	public void resetData() {
		if (this.pushMsgList == null) {
			this.pushMsgList = new ArrayList<CmdRespMetadata_pushmsginfo>();
		} else {
			this.pushMsgList.clear();
		}
	}

	@Override
	public String describeData() {
		StringBuffer msg = new StringBuffer();

		msg.append("| pushmsglist:");

		if (null != this.pushMsgList) {
			for (int i = 0; i < this.pushMsgList.size(); i++) {
				msg.append("| ");
				msg.append(this.pushMsgList.get(i).toString());
			}
		} else {
			msg.append("null");
		}

		return msg.toString();
	}

}
