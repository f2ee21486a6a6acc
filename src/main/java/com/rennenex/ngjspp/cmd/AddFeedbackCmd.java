/*
 * Builds the request that sends a feedback or suggestion. setParams stores the property id, user
 * id, two int flags and the text, and toJson writes them beside cmd and clientid as a JSON string.
 * The cache key hashes only the command name, property id and user id, so every feedback by the
 * same user at the same property gets the same key.
 */
package com.rennenex.ngjspp.cmd;

import com.rennenex.ngjspp.cmd.resp.DataIdResp;
import com.rennenex.sdk.utils.CryptoUtils;

import org.json.JSONException;
import org.json.JSONObject;

//发送反馈或建议
public class AddFeedbackCmd extends BaseCommand<DataIdResp> {
	public final String cmdName = "Cs1/wuyeservice/addfeedback";
	public final String clientId = "NGJ2_ANDROID_1";
	public long wuyeId;
	public long userId;
	public int flag;
	public int showFlag;
	public String content;
	
	public void setParams(long wuyeid, long userid, int flag0, int showflag,  String cont) {
		wuyeId = wuyeid;
		userId = userid;
		flag = flag0;
		showFlag = showflag;
		content = cont;
	}
	@Override
	public String getCmdName() {
		return cmdName;
	}
	@Override
	public String getCacheKey() {
		StringBuffer buffer = new StringBuffer();
		buffer.append(cmdName);
		buffer.append("_").append(wuyeId);
		buffer.append("_").append(userId);
		return CryptoUtils.hash(buffer.toString());
	}
	@Override
	public int getPageNo() {
		return 0;
	}
	@Override
	public String toJson() {
		JSONObject o = new JSONObject();
		try {
			o.put("cmd", cmdName);
			o.put("clientid", clientId);
			o.put("wuyeid", wuyeId);
			o.put("userid", userId);
			o.put("flag", flag); 
			o.put("showflag", showFlag); 
			o.put("content", content); 
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return o.toString();
	}
}
