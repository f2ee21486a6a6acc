/*
 * Requests the details of one key share log entry, identified by the user id, key id and log id
 * set through setParams. All three go into the JSON body and into the hashed cache key, and the
 * request is not paged.
 */
package com.rennenex.ngjspp.cmd;

import org.json.JSONException;
import org.json.JSONObject;

import com.rennenex.ngjspp.cmd.resp.KeyShareLogInfoResp;
import com.rennenex.sdk.utils.CryptoUtils;

// clientid, userid, keyid, logid
public class KeyShareLoginInfoCommand extends BaseCommand<KeyShareLogInfoResp>
{
	public long userId;
	public String keyId;
	public long logId;
	
	public final String cmdPath = "Cs1/cloudlock/getkeyshareloginfo";
	public final String clientId = "NGJ2_ANDROID_1";
	
	public KeyShareLoginInfoCommand()
	{		
	}	
	
	public void setParams(long userId, String keyId, long logId)
	{
		this.userId = userId;
		this.keyId = keyId;
		this.logId = logId;
	}

	@Override
	public String getCmdName()
	{
		return cmdPath;
	}

	@Override
	public String getCacheKey()
	{
		// Example: user 7, key k1 and log 9 hash the text path_7_k1_9, so each log entry has its
		// own cache entry.
		StringBuffer buffer = new StringBuffer();
		buffer.append(cmdPath);	
		buffer.append("_").append(userId);
		buffer.append("_").append(keyId);
		buffer.append("_").append(logId);
		
		return CryptoUtils.hash(buffer.toString()); 
	}

	@Override
	public int getPageNo()
	{
		return 0;
	}

	@Override
	public String toJson()
	{
		JSONObject jobj = new JSONObject(); 
		try {
			jobj.put("cmd", cmdPath);
			jobj.put("clientid", clientId);
			jobj.put("userid", userId);
			jobj.put("keyid", keyId);
			jobj.put("logid", logId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return jobj.toString();
	}
}
