/*
 * Builds the request for help pictures through "Cs2/guard/gethelppic", with the reply read as
 * CmdRespPicList. type starts at 1 and can be changed with setType before the body is built.
 */
package com.rennenex.ngjcpm.cmd;

import com.rennenex.ngjcpm.cmd.resp.CmdRespPicList;
import com.rennenex.sdk.utils.CryptoUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class GetHelpPicCommand extends BaseCommand<CmdRespPicList>
{
	public final String cmdName = "Cs2/guard/gethelppic";
	public final String clientId = "";
	
	public GetHelpPicCommand()
	{
		super();
	}
	
	public int type = 1;
	public void setType(int newType)
	{
		type = newType;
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
		// The type is part of the key, so type 1 and type 2 hash "Cs2/guard/gethelppic_1" and
		// "Cs2/guard/gethelppic_2" and are cached apart.
		sbKey.append(cmdName).append("_").append(type);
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
			reqJson.put("type", type);
		}
        catch (JSONException e) 
		{
			e.printStackTrace();
		}
        return reqJson.toString();
	}

}
