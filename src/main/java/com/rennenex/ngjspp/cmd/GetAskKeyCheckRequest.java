/*
 * Requests the details of one help request by askId for a user, expecting AskKeyCheckInfoResp;
 * toJson sends both ids as numbers beside cmd and clientid.
 */
package com.rennenex.ngjspp.cmd;

import org.json.JSONException;
import org.json.JSONObject;

import com.rennenex.ngjspp.cmd.resp.AskKeyCheckInfoResp;
import com.rennenex.sdk.utils.CryptoUtils;

public class GetAskKeyCheckRequest extends BaseCommand<AskKeyCheckInfoResp> {
		
	//查询求助信息
	public final String cmdPath = "Cs1/cloudlock/getaskkeycheck";
	public final String clientId = "NGJ2_ANDROID_1";
	
	public long userId;
	public long askId;

	// 设置请求参数
	public void setGetAskKeyCheckParams(long userId, long askId){
		this.userId = userId;
		this.askId = askId;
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
		// Unlike the other cloudlock requests here, askId is added to the key, so user 42 asking
		// about ask 7 hashes "Cs1/cloudlock/getaskkeycheck_42_7", and each ask id gets its own
		// entry.
		sb.append("_").append( this.askId );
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
			js.put("askid", this.askId);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return js.toString();
	}//end
}
