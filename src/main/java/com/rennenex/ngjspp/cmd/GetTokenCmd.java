/*
 * Builds the token request, which carries either login data or a client token held from before.
 * The fields start with a blank user agent and network, getCfgFlag 1, loginFlag 0 and an empty
 * token, and setParams replaces all of them. toJson chooses which credential to write from
 * loginFlag and loginMetadata, and the cache key hashes only the command name and the two flags.
 */
package com.rennenex.ngjspp.cmd;

import com.rennenex.ngjspp.cmd.req.metadata.CmdReqMetadataA_login;
import com.rennenex.ngjspp.cmd.resp.UpgradeLoginResp;
import com.rennenex.sdk.utils.CryptoUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class GetTokenCmd extends BaseCommand<UpgradeLoginResp> {
	public final String cmdName = "Cs1/sso/gettoken";
	public final String clientId = "NGJ2_ANDROID_1";
	public final String clientVersion = "1.0.1.0";
	public String clientToken;
	public String userAgent = "";
	public String network = "";
	public int getCfgFlag = 1;
	public int loginFlag = 0;
	public CmdReqMetadataA_login loginMetadata;

	public GetTokenCmd() {
		clientToken = "";
	}
	public void setParams(String ua, String net, int getcfgflag, int loginflag, CmdReqMetadataA_login login, String token) {
		userAgent = ua;
		network = net;
		getCfgFlag = getcfgflag;
		loginFlag =  loginflag;
		loginMetadata = login;
		clientToken = token;
	}
	@Override
	public String getCmdName() {
		return cmdName;
	}
	@Override
	public String getCacheKey() {
		StringBuffer buffer = new StringBuffer();
		buffer.append(cmdName);
		// Flags 1 and 0 give the hashed text "Cs1/sso/gettoken_1_0".
		buffer.append("_").append(getCfgFlag);
		buffer.append("_").append(loginFlag);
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
			o.put("ver", clientVersion);
			o.put("ua", userAgent);  
			o.put("net", network); 
			o.put("getcfgflag", getCfgFlag); 
			o.put("loginflag", loginFlag); 
			// With loginFlag 1 and metadata present, the metadata writes its own fields into o and
			// clienttoken is not sent. Any other case, for example loginFlag 0, sends clientToken,
			// which is "" unless setParams gave one.
			if(loginFlag==1&&loginMetadata!=null)
				loginMetadata.toRequestString(o);
			else o.put("clienttoken", clientToken);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return o.toString();
	}
}
