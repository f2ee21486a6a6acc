/*
 * Builds a "my_on_time" request that carries a sleep duration in milliseconds and the inherited
 * requestId, with the reply read as CmdRespEmpty. setSleep sets both before the body is built.
 */
package com.rennenex.ngjcpm.cmd;

import com.rennenex.ngjcpm.cmd.resp.CmdRespEmpty;
import com.rennenex.sdk.utils.CryptoUtils;
import org.json.JSONException;
import org.json.JSONObject;

// 携带休眠毫秒数的命令
public class SleepCommand extends BaseCommand<CmdRespEmpty>
{
	public final String cmdName = "my_on_time";
	public final String clientId = "";
	
	public int sleepMs;
	
	public SleepCommand()
	{
		super();
	}
	
	public void setSleep(String requestId, int sleepMs)
	{
		this.requestId = requestId;
		this.sleepMs = sleepMs;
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
		// Only the command name is hashed, so every instance shares one key and differs only in
		// getCacheType, which returns sleepMs.
		sbKey.append(cmdName);
		return CryptoUtils.hash(sbKey.toString());
	}
	
	@Override
	public int getCacheType()
	{
		return sleepMs;
	}

	@Override
	public String buildRequestBody()
	{
		JSONObject reqJson = new JSONObject();
        try 
        {
			reqJson.put("cmd", cmdName);
			reqJson.put("clientid", clientId);
			reqJson.put("sleepms", sleepMs);
			reqJson.put("name", requestId);
		}
        catch (JSONException e) 
		{
			e.printStackTrace();
		}
        return reqJson.toString();
	}

}
