/*
 * Requests the key list of one user. The id set by setUserId goes into the JSON body and, after
 * the path and '_', into the hashed cache key, so each user gets one cache entry. There is no
 * paging.
 */
package com.rennenex.ngjspp.cmd;

import org.json.JSONException;
import org.json.JSONObject;

import com.rennenex.ngjspp.cmd.resp.KeyLockListResp;
import com.rennenex.sdk.utils.CryptoUtils;

public class KeyListCommand extends BaseCommand<KeyLockListResp>
{
	public long userId;
	
	public final String cmdPath = "Cs1/cloudlock/getkeylist";
	public final String clientId = "NGJ2_ANDROID_1";
	
	public KeyListCommand()
	{		
	}
	
	/**
	 * Call before buildMessage; otherwise the default userId 0 is sent.
	 */
	public void setUserId(long userId)
	{
		this.userId = userId;
	}
	
	@Override
	public String getCmdName()
	{
		return cmdPath;
	}

	@Override
	public String getCacheKey()
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append(cmdPath);
		buffer.append("_").append(userId);
		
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
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return jobj.toString();
	}
}
