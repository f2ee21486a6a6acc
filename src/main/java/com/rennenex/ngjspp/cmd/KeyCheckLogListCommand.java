/*
 * Builds the paged request for a key's check log, carrying the user id, key id, log id and page
 * number, with a fixed page size of 20. The cache key hashes only the path, key id and user id.
 * Pages therefore share one key and are told apart by the page number that buildMessage passes as
 * partId. advancePage, getLastPage and incrementPage keep a simple page cursor in lastPage.
 */
package com.rennenex.ngjspp.cmd;

import org.json.JSONException;
import org.json.JSONObject;

import com.rennenex.ngjspp.cmd.resp.KeyCheckLogListResp;
import com.rennenex.sdk.utils.CryptoUtils;

// clientid, userid, keyid, logid, pageno, pagenum
public class KeyCheckLogListCommand extends BaseCommand<KeyCheckLogListResp>
{
	public long userId;
	public String keyId;
	public int pageNo;
	public int pageNum;
	public long logId;
		
	public int lastPage;
	public final String cmdPath = "Cs1/cloudlock/getkeycheckloglist";
	public final String clientId = "NGJ2_ANDROID_1";
	
	public KeyCheckLogListCommand()
	{		
	}	
	
	/**
	 * Resets lastPage to 0, so advancePage returns false until incrementPage has run at least
	 * once.
	 */
	public void setParams(long userId, String keyId, long logId, int pageNo)
	{
		this.keyId = keyId;
		this.userId = userId;
		this.pageNo = pageNo;
		this.logId = logId;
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
			jobj.put("logid", logId);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return jobj.toString();
	}
		
	/**
	 * Example: after two incrementPage calls lastPage is 2, so pageNo becomes 3. While a request
	 * is pending, it returns false and pageNo stays the same.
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
