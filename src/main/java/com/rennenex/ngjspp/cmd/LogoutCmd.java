/*
 * Builds the logout request, whose JSON holds only the command name and the client id. It takes no
 * parameters, its cache key is the hashed command name, it is not paged, and reset has an empty
 * body.
 */
package com.rennenex.ngjspp.cmd;

import com.rennenex.ngjspp.cmd.resp.EmptyResp;
import com.rennenex.sdk.utils.CryptoUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class LogoutCmd extends BaseCommand<EmptyResp> {
	public final String cmdName = "Cs1/sso/logout";
	public final String clientId = "NGJ2_ANDROID_1";
	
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
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return o.toString();
	}
	public void reset() {
	}
}
