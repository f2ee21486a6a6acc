/*
 * Command that fetches push messages: setParams stores the auth pair and the user and device ids,
 * all of which go into the JSON body. The cache key digests the path with userId and deviceId.
 */
package com.rennenex.ngjcpm.cmd;

import com.rennenex.ngjcpm.cmd.resp.CmdRespPushMsgList;

import org.json.JSONException;
import org.json.JSONObject;

import com.rennenex.sdk.utils.CryptoUtils;

public class GetPushMsgCmd extends BaseCommand<CmdRespPushMsgList>{
	public final String commandPath = "Cs1/pushmsg/getpushmsg";
	public final String clientId = "NGJ2WY_ANDROID_1";
	
	/**
	 * Body copies of uid and sid, kept apart from the inherited uid and sessionId that
	 * buildRequestUrl puts in the URL.
	 */
	public String authUid;
	public String authSid;
	public long userId;
	public long deviceId;
	
	public GetPushMsgCmd(){
	
	}

	public void setParams(String authUid, String authSid, long userId, long deviceId){
		this.authUid = authUid;
		this.authSid = authSid;
		this.userId = userId;
		this.deviceId = deviceId;
	}	

	/**
	 * @see com.rennenex.ngjcpm.cmd.BaseCommand#getCommandName()
	 */
	@Override
	public String getCommandName(){
		return this.commandPath;
	}
	
	/**
	 * @see com.rennenex.ngjcpm.cmd.BaseCommand#getCacheKey()
	 */
	@Override
	public String getCacheKey(){
		// e.g. userId 3 and deviceId 9 give 'Cs1/pushmsg/getpushmsg_3_9' before digesting, so each
		// user and device pair has its own key.
		StringBuffer buf = new StringBuffer();
		buf.append(commandPath);
		buf.append("_").append(this.userId);
		buf.append("_").append(this.deviceId);
		return CryptoUtils.digest(buf.toString());
	}
	
	/**
	 * @see com.rennenex.ngjcpm.cmd.BaseCommand#getCacheType()
	 */
	@Override
	public int getCacheType(){
		return 0;
	}
	
	/**
	 * @see com.rennenex.ngjcpm.cmd.BaseCommand#buildRequestBody()
	 */
	@Override
	public String buildRequestBody(){
		// The numeric ids are primitives and always sent, as 0 when setParams was never called; a
		// null authUid or authSid is left out by org.json.
		final JSONObject reqbody = new JSONObject();
		try{
			reqbody.put("cmd", this.commandPath);
			reqbody.put("clientid", this.clientId);
			reqbody.put("uid", this.authUid);
			reqbody.put("sid", this.authSid);
			reqbody.put("userid", this.userId);
			reqbody.put("deviceid", this.deviceId);
		}catch(JSONException ex){
			ex.printStackTrace();
		}
		return reqbody.toString();
	}
}
