/*
 * Builds the paged request for a key's share log, carrying the user id, key id and page number,
 * with a fixed page size of 20. The cache key hashes only the path, key id and user id, so pages
 * are told apart by the page number passed as partId. lastPage works as a page cursor through
 * advancePage and incrementPage.
 */
package com.rennenex.ngjspp.cmd;

import org.json.JSONException;
import org.json.JSONObject;

import com.rennenex.ngjspp.cmd.resp.KeyShareLogListResp;
import com.rennenex.sdk.utils.CryptoUtils;

//clientid, userid, keyid, pageno, pagenum
public class KeyShareLogListCommand extends BaseCommand<KeyShareLogListResp>
{
	public long userId;
	public String keyId;
	public int pageNo;
	public int pageNum;
		
	public int lastPage;
	public final String cmdPath = "Cs1/cloudlock/getkeyshareloglist";
	public final String clientId = "NGJ2_ANDROID_1";
	
	public KeyShareLogListCommand()
	{		
	}	
	
	/**
	 * Resets lastPage to 0, so advancePage returns false until incrementPage has run.
	 */
	public void setParams(long userId, String keyId, int pageNo)
	{
		this.keyId = keyId;
		this.userId = userId;
		this.pageNo = pageNo;
		this.pageNum = 20;
		lastPage = 0;
	}

	@Override
	public String getCmdName()
	{
		return cmdPath;
	}

	@Override
	public String getCacheKey()
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append(cmdPath);	
		buffer.append("_").append(keyId);
		buffer.append("_").append(userId);
		
		return CryptoUtils.hash(buffer.toString()); 
	}

	@Override
	public int getPageNo()
	{
		return pageNo;
	}

	@Override
	public String toJson()
	{
		JSONObject jobj = new JSONObject(); 
		try {
			jobj.put("cmd", cmdPath);
			jobj.put("clientid", clientId);
			jobj.put("keyid", keyId);
			jobj.put("userid", userId);
			jobj.put("pageno", pageNo);
			jobj.put("pagenum", pageNum);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return jobj.toString();
	}
	
	/**
	 * Example: with lastPage 4 and no request pending (state not 1), pageNo becomes 5 and the
	 * method returns true.
	 */
	public boolean advancePage()
	{
		// only when no request is pending
		if(getState() != 1 && lastPage >= 1){
			pageNo = lastPage + 1;
			return true;
		}
		
		return false;
	}
	
	public int getLastPage()
	{
		return lastPage;
	}
	
	public int incrementPage()
	{
		lastPage++;
		return lastPage;
	}
}
