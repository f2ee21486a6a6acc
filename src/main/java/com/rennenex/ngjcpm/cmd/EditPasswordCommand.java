/*
 * Builds the request that changes the user's password through "Cs2/wymg/editpasswd". setPasswords
 * stores the user id and both passwords as entered. buildRequestBody passes each one through
 * CryptoUtils.hash as it writes the body, so the fields hold the entered text until then.
 */
package com.rennenex.ngjcpm.cmd;

import com.rennenex.ngjcpm.cmd.resp.CmdRespEmpty;
import com.rennenex.sdk.utils.CryptoUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class EditPasswordCommand extends BaseCommand<CmdRespEmpty>
{
	public final String cmdName = "Cs2/wymg/editpasswd";
	public final String clientId = "";
	
	public long userId;
	public String oldPassword;
	public String newPassword;
	
	public EditPasswordCommand()
	{
		super();
	}
	
	public void setPasswords(long userId, String oldPwd, String newPwd)
	{
		this.userId = userId;
		this.oldPassword = oldPwd;
		this.newPassword = newPwd;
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
		// The key covers the command and the user id only, so the passwords never take part in it.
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
			// The body carries the hashed values rather than the stored fields, and both passwords
			// go through the same hash call.
			reqJson.put("oldpasswd", CryptoUtils.hash(oldPassword));
			reqJson.put("newpasswd", CryptoUtils.hash(newPassword));
		}
        catch (JSONException e) 
		{
			e.printStackTrace();
		}
        return reqJson.toString();
	}

}
