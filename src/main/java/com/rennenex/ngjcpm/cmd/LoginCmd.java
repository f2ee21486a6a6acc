/*
 * Login command: setLoginParams stores the user agent, network and a metadata object.
 * buildRequestBody writes the fixed path, client id, ua and net, then lets the metadata add its
 * own fields to the same JSON object.
 */
package com.rennenex.ngjcpm.cmd;

import com.rennenex.ngjcpm.cmd.req.metadata.CmdReqMetadataA_login;
import com.rennenex.ngjcpm.cmd.resp.CmdRespUserToken;

import org.json.JSONException;
import org.json.JSONObject;

import com.rennenex.sdk.utils.CryptoUtils;

public class LoginCmd extends BaseCommand<CmdRespUserToken>{	
	public final String commandPath = "Cs2/sso/login";
	public final String clientId = "NGJ2WY_ANDROID_1";
	
	public String userAgent = "";
	public String network = "";
	/**
	 * Null until setLoginParams. buildRequestBody calls it without a check and catches only
	 * JSONException, so a null here throws out of buildRequestBody.
	 */
	public CmdReqMetadataA_login loginMetadata;
	
	public LoginCmd(){	
	
	}

	public void setLoginParams(String userAgent, String network, CmdReqMetadataA_login loginMetadata){
		this.userAgent = userAgent;
		this.network = network;
		this.loginMetadata = loginMetadata;
		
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
		// Digest of the path alone, so all logins share one cache key whatever the user agent or
		// metadata.
		StringBuffer buf = new StringBuffer();
		buf.append(commandPath);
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
		final JSONObject reqbody = new JSONObject();
		try{
			reqbody.put("cmd", this.commandPath);
			reqbody.put("clientid", this.clientId);
			reqbody.put("ua", this.userAgent);
			reqbody.put("net", this.network);
			this.loginMetadata.toRequestString(reqbody);
		}catch(JSONException ex){
			ex.printStackTrace();
		}
		return reqbody.toString();
	}
}
