/*
 * Builds the request for one lock's details through "Cs2/guard/getlockinfo", with the reply read
 * as CmdRespLockInfo. setParams supplies the user and lock ids, which go into both the body and
 * the cache key.
 */
package com.rennenex.ngjcpm.cmd;

import com.rennenex.ngjcpm.cmd.resp.CmdRespLockInfo;
import com.rennenex.sdk.utils.CryptoUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class GetLockInfoCommand extends BaseCommand<CmdRespLockInfo>
{
	public final String cmdName = "Cs2/guard/getlockinfo";
	public final String clientId = "";
	
	public long userId;
	public long lockId;
	
	public GetLockInfoCommand()
	{
		super();
	}
	
	public void setParams(long userId, long lockId)
	{
		this.userId = userId;
		this.lockId = lockId;
	}
	
	@Override
	public String getCommandName()
	{
		return cmdName;
	}
	
	@Override
	public String getCacheKey()
	{
		StringBuffer sbKey = new StringBuffer();
		// Both ids are in the key, so user 7 with lock 3 hashes "Cs2/guard/getlockinfo_7_3" and
		// each lock is cached on its own.
		sbKey.append(cmdName).append("_").append(userId).append("_").append(lockId);
		return CryptoUtils.hash(sbKey.toString());
	}
	
	@Override
	public int getCacheType()
	{
		return 0;
	}

	@Override
	public String buildRequestBody()
	{
		JSONObject reqJson = new JSONObject();
        try 
        {
			reqJson.put("cmd", cmdName);
			reqJson.put("clientid", clientId);
			reqJson.put("", userId);
			reqJson.put("lockid", lockId);
		}
        catch (JSONException e) 
		{
			e.printStackTrace();
		}
        return reqJson.toString();
	}

}
