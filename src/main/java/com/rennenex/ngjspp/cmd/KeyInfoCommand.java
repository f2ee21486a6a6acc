/*
 * Requests the information for one key of one user. setParams supplies both ids, which go into the
 * JSON body and, after the command path, into the hashed cache key. The request is not paged, so
 * its page number is always 0.
 */
package com.rennenex.ngjspp.cmd;

import org.json.JSONException;
import org.json.JSONObject;

import com.rennenex.ngjspp.cmd.resp.KeyInfoResp;
import com.rennenex.sdk.utils.CryptoUtils;

public class KeyInfoCommand extends BaseCommand<KeyInfoResp>
{
	public long userId;
	public String keyId;
	
	public final String cmdPath = "Cs1/cloudlock/getkeyinfo";
	public final String clientId = "NGJ2_ANDROID_1";
	
	
	public KeyInfoCommand()
	{		
	}
		
	public void setParams(long userId, String keyId)
	{
		this.userId = userId;
		this.keyId = keyId;
	}
	
	@Override
	public String getCmdName()
	{
		return cmdPath;
	}

	@Override
	public String getCacheKey()
	{
		// The order is path_userId_keyId; changing it changes the hash, so existing cache entries
		// would no longer be found.
		StringBuffer buffer = new StringBuffer();
		buffer.append(cmdPath);	
		buffer.append("_").append(userId);
		buffer.append("_").append(keyId);
		
		return CryptoUtils.hash(buffer.toString()); 
	}

	
	public int getPageNo()
	{
		return 0;
	}
	
	public String toJson()
	{
		JSONObject jobj = new JSONObject(); 
		try {
			jobj.put("cmd", cmdPath);
			jobj.put("clientid", clientId);
			jobj.put("userid", userId);
			jobj.put("keyid", keyId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return jobj.toString();
	}
}
