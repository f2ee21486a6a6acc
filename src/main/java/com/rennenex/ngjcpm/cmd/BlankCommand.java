/*
 * Builds the JSON request for the "Cs2/guard/getlockxhlist" command, whose reply is read as
 * CmdRespLockXhList. A caller sets userId with setUserId before the base class asks for the body,
 * key and cache type.
 */
package com.rennenex.ngjcpm.cmd;

import com.rennenex.ngjcpm.cmd.resp.CmdRespLockXhList;
import com.rennenex.sdk.utils.CryptoUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class BlankCommand extends BaseCommand<CmdRespLockXhList>
{
	public final String cmdName = "Cs2/guard/getlockxhlist";
	public final String clientId = "";
	public int userId;
	
	public BlankCommand()
	{
		super();
	}
	
	public void setUserId(int newUserId)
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
		// Only the command name is hashed, so every instance shares one cache key whatever userId
		// holds.
		StringBuffer sbKey = new StringBuffer();
		sbKey.append(cmdName);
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
			// After a JSONException the stack trace is printed and the body built so far is still
			// returned.
			e.printStackTrace();
		}
        return reqJson.toString();
	}

}
