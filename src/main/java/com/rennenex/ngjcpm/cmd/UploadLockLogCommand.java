/*
 * Builds the request that uploads one lock event through "Cs2/guard/uploadlocklog". setLogEntry
 * stores the event fields and packs them into the comma-separated logData string, which
 * buildRequestBody sends alongside the lock id. setLogEntry has to run before buildRequestBody,
 * since logData is assigned only there.
 */
package com.rennenex.ngjcpm.cmd;

import com.rennenex.ngjcpm.cmd.resp.CmdRespLockInfo;
import com.rennenex.sdk.utils.CryptoUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadLockLogCommand extends BaseCommand<CmdRespLockInfo>
{
	public final String cmdName = "Cs2/guard/uploadlocklog";
	public final String clientId = "";
	
	public long userId;
	public long lockId;
	
	public int actionType;
	public int duration;
	public int status;
	public String detail;
	
	public String logData;
	
	public UploadLockLogCommand()
	{
		super();
	}
	
	public void setLogEntry(long userId, int actionType, long lockId, int duration, int status, String detail)
	{
		this.userId = userId;
		this.actionType = actionType;
		this.lockId = lockId;
		this.duration = duration;
		this.status = status;
		this.detail = detail;
		StringBuffer sbLog = new StringBuffer();
		// The order is user, action, duration, status, detail, each followed by a comma, and
		// lockId is left out. For example, setLogEntry(7, 2, 9, 30, 0, "ok") yields
		// "7,2,30,0,ok,".
		sbLog.append(userId).append(",").append(actionType).append(",");
		sbLog.append(duration).append(",").append(status).append(",");
		sbLog.append(detail).append(",");
		this.logData = sbLog.toString();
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
			reqJson.put("logdata", logData);
			reqJson.put("", lockId);
		}
        catch (JSONException e) 
		{
			e.printStackTrace();
		}
        return reqJson.toString();
	}
}
