/*
 * Builds the login request from a user agent, a network string and a login metadata object. The
 * metadata writes its own fields into the JSON after cmd, clientid, ua and net, and the cache key
 * is the hashed command name only.
 */
package com.rennenex.ngjspp.cmd;

import com.rennenex.ngjspp.cmd.req.metadata.CmdReqMetadataA_login;
import com.rennenex.ngjspp.cmd.resp.LoginUserResp;
import com.rennenex.sdk.utils.CryptoUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginCmd extends BaseCommand<LoginUserResp> {
	public final String cmdName = "Cs1/sso/login";
	public final String clientId = "NGJ2_ANDROID_1";
	public String userAgent = "";
	public String network = "";
	public CmdReqMetadataA_login loginMetadata;
	
	public void setParams(String ua, String net, CmdReqMetadataA_login login) {
		userAgent = ua;
		network = net;
		loginMetadata = login;
	}
	@Override
	public String getCmdName() {
		return cmdName;
	}
	@Override
	public String getCacheKey() {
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
			o.put("ua", userAgent);  
			o.put("net", network); 
			// loginMetadata has no default, so setParams must supply a non-null one before toJson
			// is called. Otherwise this call throws an exception that the JSONException catch does
			// not handle.
			loginMetadata.toRequestString(o);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return o.toString();
	}
}
