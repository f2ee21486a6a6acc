/*
 * Builds paged requests for a lock's log through "Cs2/guard/getlockloglist". setParams fixes the
 * user, the lock, the first page and a page size of 20, and resets currentPage. Callers then count
 * pages with incrementPage and call advancePage to point pageNo at the next page before sending
 * again.
 */
package com.rennenex.ngjcpm.cmd;

import com.rennenex.ngjcpm.cmd.resp.CmdRespLockLogList;
import com.rennenex.sdk.utils.CryptoUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class GetLockLogListCommand extends BaseCommand<CmdRespLockLogList>
{
	public final String cmdName = "Cs2/guard/getlockloglist";
	public final String clientId = "";
	
	public long userId;
	public long lockId;
	public int pageNo;
	public int pageSize;
	
	public GetLockLogListCommand()
	{
		super();
	}
	
	public void setParams(long userId, long lockId, int initPageNo)
	{
		this.lockId = lockId;
		this.userId = userId;
		this.pageNo = initPageNo;
		this.pageSize = 20;
		currentPage = 0;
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
		// pageNo is left out of the key, so all pages for one lock and user share it and differ
		// only in getCacheType, which returns pageNo.
		sbKey.append(cmdName).append("_").append(lockId).append("_").append(userId);
		return CryptoUtils.hash(sbKey.toString());
	}

	@Override
	public int getCacheType()
	{
		return pageNo;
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
			reqJson.put("pageno", pageNo);
			reqJson.put("pagenum", pageSize);
		}
        catch (JSONException e) 
		{
			e.printStackTrace();
		}
        return reqJson.toString();
	}
	
	public int currentPage;
	public boolean advancePage()
	{
		// Returns false when getState() returns 1 or no page has been counted yet. Right after
		// setParams currentPage is 0, so incrementPage must run once first; advancePage then sets
		// pageNo to 2.
		if(1 == getState() || currentPage < 1)
		{
			return false;
		}
		pageNo = currentPage + 1;
		return true;
	}
	
	public int getCurrentPage()
	{
		return currentPage;
	}
	
	public int incrementPage()
	{
		return ++currentPage;
	}
}
