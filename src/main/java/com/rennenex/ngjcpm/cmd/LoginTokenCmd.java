/*
 * Token command: setLoginParams stores the flags, user agent, network, login metadata and client
 * token. buildRequestBody sends either the metadata fields or the client token, depending on
 * loginFlag. The cache key digests the path with configFlag and loginFlag.
 */
package com.rennenex.ngjcpm.cmd;

import com.rennenex.ngjcpm.cmd.req.metadata.CmdReqMetadataA_login;
import com.rennenex.ngjcpm.cmd.resp.CmdRespInit;

import org.json.JSONException;
import org.json.JSONObject;

import com.rennenex.sdk.utils.CryptoUtils;

public class LoginTokenCmd extends BaseCommand<CmdRespInit>{	
	public final String commandPath = "Cs2/sso/gettoken";
	public final String clientId = "NGJ2WY_ANDROID_1";
	public final String appVersion = "1.0.0.0";
	
	public String userAgent = "";
	public String network = "";
	/**
	 * Defaults are configFlag 1 and loginFlag 0, so without setLoginParams the body carries the
	 * empty client token.
	 */
	public int configFlag = 1;
	public int loginFlag = 0;
	public CmdReqMetadataA_login loginMetadata;
	public String clientToken = "";

	public LoginTokenCmd(){
	
	}

	public void setLoginParams(String userAgent, String network, int configFlag, int loginFlag, CmdReqMetadataA_login loginMetadata, String clientToken){
		this.userAgent = userAgent;
		this.network = network;
		this.configFlag = configFlag;
		this.loginFlag = loginFlag;
		this.loginMetadata = loginMetadata;
		this.clientToken = clientToken;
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
		// With the defaults the key text is 'Cs2/sso/gettoken_1_0'; user agent, network, metadata
		// and token do not change it.
		StringBuffer buf = new StringBuffer();
		buf.append(commandPath);
		buf.append("_").append(this.configFlag);
		buf.append("_").append(this.loginFlag);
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
			reqbody.put("ver", this.appVersion);
			reqbody.put("ua", this.userAgent);
			reqbody.put("net", this.network);
			reqbody.put("getcfgflag", this.configFlag);
			reqbody.put("loginflag", this.loginFlag);
			// Metadata is used only when loginFlag is exactly 1 and metadata is present. loginFlag
			// 1 with null metadata, or any other flag value, sends clienttoken instead.
			if(this.loginFlag==1 && this.loginMetadata!=null) {
				this.loginMetadata.toRequestString(reqbody);
			} else {
				reqbody.put("clienttoken", this.clientToken);
			}
		}catch(JSONException ex){
			ex.printStackTrace();
		}
		return reqbody.toString();
	}
}
