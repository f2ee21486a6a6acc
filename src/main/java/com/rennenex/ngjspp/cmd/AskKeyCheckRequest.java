/*
 * Builds the JSON body for the askkeycheck command from a user id and a key id; callers fill both
 * through setAskKeyCheckParams before toJson, and the typed response is AskIdResp.
 */
package com.rennenex.ngjspp.cmd;

import org.json.JSONException;
import org.json.JSONObject;

import com.rennenex.ngjspp.cmd.resp.AskIdResp;
import com.rennenex.sdk.utils.CryptoUtils;

public class AskKeyCheckRequest extends BaseCommand<AskIdResp> {
		
	//求助请求
	public final String cmdPath = "Cs1/cloudlock/askkeycheck";
	public final String clientId = "NGJ2_ANDROID_1";
	
	public long userId;
	public String keyId;

	// 设置请求参数
	public void setAskKeyCheckParams(long userId, String keyId){
		this.userId = userId;
		this.keyId = keyId;
	}//end
	
	@Override
	public String getCmdName() {
		return cmdPath;
	}//end
	
	@Override
	public String getCacheKey() {
		StringBuffer sb = new StringBuffer();
		sb.append(cmdPath);
		sb.append("_").append( this.userId );
		// The hashed input is cmdPath, an underscore and userId, e.g.
		// "Cs1/cloudlock/askkeycheck_42" for user 42; keyId takes no part, so every key of one
		// user gives the same input.
		return CryptoUtils.hash(sb.toString());
	}//end
	
	@Override
	public int getPageNo() {
		return 0;
	}//end

	@Override
	public String toJson() {
		JSONObject js = new JSONObject();
		try {
			js.put("cmd", cmdPath);
			js.put("clientid", clientId);

			js.put("userid", this.userId);
			js.put("keyid", this.keyId);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return js.toString();
	}//end
}
