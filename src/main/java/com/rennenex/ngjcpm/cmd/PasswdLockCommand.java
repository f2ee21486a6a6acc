/*
 * Builds the request that sets a lock's password through "Cs2/guard/passwdlock", with the reply
 * read as CmdRespEmpty. setParams stores the user, the lock and the password, and buildRequestBody
 * sends all three.
 */
package com.rennenex.ngjcpm.cmd;

import com.rennenex.ngjcpm.cmd.resp.CmdRespEmpty;
import com.rennenex.sdk.utils.CryptoUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class PasswdLockCommand extends BaseCommand<CmdRespEmpty>
{
	public final String cmdName = "Cs2/guard/passwdlock";
	public final String clientId = "";
	
	public long userId;
	public long lockId;
	public String lockPassword;
	
	public PasswdLockCommand()
	{
		super();
	}
	
	public void setParams(long userId, long lockId, String lockPassword)
	{
		this.userId = userId;
		this.lockId = lockId;
		this.lockPassword = lockPassword;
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
		// The lock id is not in the key, so setting passwords on two different locks for one user
		// hashes the same text.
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
			reqJson.put("lockid", lockId);
			// The password goes into the body as stored, with no CryptoUtils.hash step like the
			// one in EditPasswordCommand.
			reqJson.put("lockpassword", lockPassword);
		}
        catch (JSONException e) 
		{
			e.printStackTrace();
		}
        return reqJson.toString();
	}

}
