/*
 * Builds the request for a user's lock list through "Cs2/guard/getlocklist", with the reply read
 * as CmdRespLockList. setUserId should be called first, since the id feeds both the body and the
 * cache key.
 */
package com.rennenex.ngjcpm.cmd;

import com.rennenex.ngjcpm.cmd.resp.CmdRespLockList;
import com.rennenex.sdk.utils.CryptoUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class GetLockListCommand extends BaseCommand<CmdRespLockList>
{
	public final String cmdName = "Cs2/guard/getlocklist";
	public final String clientId = "";
	
	public long userId;
	
	public GetLockListCommand()
	{
		super();
	}
	
	public void setUserId(long newUserId)
	{
		userId = newUserId;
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
		// For user 7 the hashed text is "Cs2/guard/getlocklist_7", so each user's list gets its
		// own key under the constant cache type 0.
		sbKey.append(cmdName).append("_").append(userId);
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
		}
        catch (JSONException e) 
		{
			e.printStackTrace();
		}
        return reqJson.toString();
	}

}
