/*
 * Builds the general feedback request, which carries a text, a name and a mobile number but no
 * user or property id. setParams fills the three strings, and toJson writes them under content,
 * name and mobile.
 */
package com.rennenex.ngjspp.cmd;

import com.rennenex.ngjspp.cmd.resp.EmptyResp;
import com.rennenex.sdk.utils.CryptoUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackCmd extends BaseCommand<EmptyResp> {
	public final String cmdName = "Cs1/user/feedback";
	public final String clientId = "NGJ2_ANDROID_1";
	public String content;
	public String userName;
	public String mobile;
	
	public void setParams(String cont, String name, String mobi) {
		content = cont;
		userName = name;
		mobile = mobi;
	}
	@Override
	public String getCmdName() {
		return cmdName;
	}
	@Override
	public String getCacheKey() {
		// The key holds nothing but the command name, so every instance hashes the same text
		// whatever its content.
		StringBuffer buffer = new StringBuffer();
		buffer.append(cmdName);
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
			o.put("content", content); 
			o.put("name", userName); 
			o.put("mobile", mobile); 
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return o.toString();
	}
}
