/*
 * Models one network command as a small state machine around an Android Message round trip.
 * Subclasses supply the command name, cache key, page number and JSON body. buildMessage resets
 * the typed response, marks the command sent and packs these values with cache and crypto settings
 * into a CmdNetdata. loadCache can answer that message from the file cache, while matchesCache and
 * parseResponse pair a reply with the pending request and move the state on. setResponse must run
 * before buildMessage, because resetting and parsing both use that response object.
 */
package com.rennenex.ngjspp.cmd;

import android.content.ContentResolver;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONObject;

import com.rennenex.ngjspp.cmd.resp.BaseCmdResp;
import com.rennenex.sdk.cache.CacheDataStore;
import com.rennenex.sdk.cache.CacheInfo;
import com.rennenex.sdk.cache.FileCache;
import com.rennenex.sdk.netdata.message.CmdNetdata;
import com.rennenex.sdk.netdata.message.CmdNetdataResp;
import com.rennenex.sdk.utils.AesUtils;
import com.rennenex.sdk.utils.LogUtils;

public abstract class BaseCommand<TCmddataResp extends BaseCmdResp>
{
	/**
	 * uid and sid are appended by buildUrl as query parameters after every command path.
	 */
	public String uid;
	public String sid;
	protected TCmddataResp response;	
	/**
	 * 0 after construction and 1 once buildMessage runs; parseResponse then moves 1 to 2, 4 or 5.
	 */
	protected int state;
	/**
	 * Sequence number of the latest request; matchesCache compares each reply's seqId against it.
	 */
	protected int index;
	protected int minIndex;
	protected int maxIndex;	
	protected String baseUrl;
	protected String requestData;
	
	public String extraOne;
	public boolean extraFlag;
	public String extraTwo;
	/**
	 * Copied into netdata as cacheCrypto, with encryptKey as cacheSecretKey; when true, loadCache
	 * decrypts the cached bytes with that key.
	 */
	public boolean encrypted;
	public String encryptKey;
	
	
	public BaseCommand()
	{
		state =0;
		index = 0;
		minIndex = 0;
		maxIndex = 0;
		baseUrl ="";
		requestData = "";
		extraOne ="";
		extraFlag = false;
		extraTwo = "";
		encrypted = false;
		encryptKey ="";
		
	}

	public int getState()
	{
		return state;
	}
	
	/**
	 * Only state 1 is updated; in any other state the JSON is ignored. The state follows the code
	 * read before parsing, and parseJson runs only when that code is 0. Example: code 3 gives
	 * state 4 without parsing, and -1 gives state 5.
	 */
	public int parseResponse(JSONObject jobj)
	{
		if(getState() == 1) //request sent
		{
			int respCode = response.respCode;
			
			if(getResponse().respCode == 0)
				getResponse().parseJson(jobj);	
			
			if(respCode == 0){
				//ok
				setState(2);
			}
			else if(respCode > 0){
				//error
				setState(4);
			}
			else{
				//cancel
				setState(5);
			}						
		}
		
		return response.respCode;
	}
	
	public Message buildMessage(Handler handler, boolean readCache,
							long cacheVerNum, long cacheValidTime, boolean saveCache)
	{
		// Throws NullPointerException if setResponse has not supplied a response object yet.
		resetResponse();
		// mark the request as sent
		state = 1;
		
		CmdNetdata netdata = new CmdNetdata();
		netdata.seqId = nextIndex();
		// Request data, cache key and page number form the lookup triple that loadCache passes to
		// CacheDataStore.queryCache.
		netdata.userId = getRequestData();
		netdata.dataId = getCacheKey();
		netdata.partId = getPageNo();
		netdata.cacheGroup = "cmd";
		netdata.cmdUrl = buildUrl();
		netdata.cmdId = getCmdName();
		netdata.cmdData = toJson();
		netdata.handler = handler;
		netdata.readCache = readCache;
		netdata.cacheVerNum = cacheVerNum;
		netdata.cacheValidTime = cacheValidTime;
		netdata.saveCache = saveCache;
		netdata.defSecretKey = extraOne;
		netdata.cmdCrypto = extraFlag;
		netdata.cmdSecretKey = extraTwo;
		netdata.cacheCrypto = encrypted;
		netdata.cacheSecretKey = encryptKey;
				
		Message message = Message.obtain();
		// message id for loading command data
		message.what = 2;
		message.obj = netdata;
		
		return message;
	}
	
	/**
	 * Returns a reply only when cached bytes were actually read. It returns null for invalid
	 * netdata, when no read is requested, for an unusable entry without forceRead, for a missing
	 * file, or after any exception. forceRead bypasses the isUsable version and age check.
	 */
	public CmdNetdataResp loadCache(ContentResolver cr, Message msg, boolean forceRead)
	{
		CmdNetdata netdata = (CmdNetdata)msg.obj;
		if(!netdata.isValid()) return null;
		
		CmdNetdataResp response = new CmdNetdataResp();		
		response.seqId = netdata.seqId;
		response.userId = netdata.userId;
		response.dataId = netdata.dataId;
		response.partId = netdata.partId;
		response.cacheGroup = netdata.cacheGroup;
		response.cmdId = netdata.cmdId;
		response.error = 0;
		response.errorCause = "";
		response.byteData = null;
		response.readCache = false;
		response.saveCache = false;
		response.cacheVerNum = -1;
		response.cacheFileName = "";
		response.cacheTime = -1;
			
		CacheInfo cacheInfo = new CacheInfo();
		
		if(netdata.readCache || forceRead)
		{
			try{
				CacheDataStore.queryCache(cr, 0, netdata.userId, netdata.dataId, netdata.partId, cacheInfo);
				LogUtils.logInfo("SDK_DATASERVICE", "getCacheInfo : "+cacheInfo.toString());
					
				if(cacheInfo.isUsable(netdata.cacheVerNum, netdata.cacheValidTime) || forceRead){
					response.byteData = FileCache.getInstance().read(netdata.cacheGroup, cacheInfo.cacheFileName);
					if(response.byteData != null){						
						if(netdata.cacheCrypto) {
							// With cacheCrypto on, the file holds Base64 AES text; it is decoded
							// with the platform default charset and then decrypted.
							response.byteData = AesUtils.decryptFromBase64(netdata.cacheSecretKey, new String(response.byteData)).getBytes();
						}
						response.cacheVerNum = cacheInfo.verNum;
						response.cacheFileName = cacheInfo.cacheFileName;
						response.cacheTime = cacheInfo.cacheTime;
						response.readCache = true;
						LogUtils.logInfo("SDK_DATASERVICE", "use_cache : "+cacheInfo.toString());
						return response;
					}
				}
			}catch(Exception ex){
				response.error = 1;
				response.errorCause = ex.getMessage();
				ex.printStackTrace();
			}
		}
				
		return null;
	}
	
	public void setState(int val)
	{
		state = val;
	}
	
	public void setIndexRange(int min, int max)
	{
		minIndex = min;
		maxIndex = max;
	}
	
	public void setResponse(TCmddataResp val)
	{
		response = val;
	}
	
	public void setRequestData(String val)
	{
		requestData = val;
	}
	
	public void setExtras(String uid, String sid, String one, boolean flag, String two, boolean crypto, String key)
	{
		this.uid = uid;
		this.sid = sid;
		extraOne = one;
		extraFlag = flag;
		extraTwo = two;
		encrypted = crypto;
		encryptKey = key;
	}
	
	/**
	 * Rejects a reply whose seqId differs from the current index, so a reply to an older request
	 * cannot complete this one.
	 */
	public boolean matchesCache(CmdNetdataResp resp)
	{
		return ((getCmdName().equalsIgnoreCase(resp.cmdId)) 
				&& (getIndex() == resp.seqId) 
				&& getState() == 1);
	}
	
	public int getIndex()
	{
		return index;
	}
	
	public void applyResponse(BaseCmdResp val)
	{
		getResponse().copyFrom(val);
	}
	
	public void setBaseUrl(String val)
	{
		baseUrl = val;
	}
	
	/**
	 * Compares only the command name, ignoring the sequence number and the state.
	 */
	public boolean matchesKey(CmdNetdataResp resp)
	{
		return (getCmdName().equalsIgnoreCase(resp.cmdId));
	}
	
	/**
	 * Example: with range 1..3 and index 3, the next value is 4, which wraps to 1. When min equals
	 * max, including the default 0..0, it always returns min.
	 */
	public int nextIndex()
	{
		if(minIndex == maxIndex){
			index = minIndex;
		}else{
			index = index + 1;
			if(index < minIndex || index > maxIndex)
				index = minIndex;
		}
		
		return index;
	}
	
	public String getRequestData()
	{
		return requestData;
	}
	
	public void resetResponse()
	{
		getResponse().reset();
	}
	
	public TCmddataResp getResponse()
	{
		return response;
	}
	
	/**
	 * Adds '?' when baseUrl plus the command name has no query, otherwise '&'. It also adds '&'
	 * when java.net.URL cannot parse the text. Then come uid and sid, and a null value is appended
	 * as the text null.
	 */
	public String buildUrl(){
		String cmdUrl = baseUrl + getCmdName();
		StringBuffer buffer = new StringBuffer(cmdUrl);		
		try{
			URL url = new URL(cmdUrl);
			String query = url.getQuery();
			if(TextUtils.isEmpty(query)){
				buffer.append("?");
			}
			else{
				buffer.append("&");
			}
		}catch(MalformedURLException ex){
			ex.printStackTrace();
			buffer.append("&");
		}
		
		buffer.append("uid=").append(this.uid);
		buffer.append("&sid=").append(this.sid);
		
		return buffer.toString();
	}
	
	abstract public String getCmdName();	
	abstract public String getCacheKey();
	abstract public int getPageNo();	
	abstract public String toJson();
}
