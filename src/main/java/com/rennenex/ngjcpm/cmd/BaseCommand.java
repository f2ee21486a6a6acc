/*
 * Base for request commands: a subclass supplies its path, cache key, cache type and JSON body,
 * and this class wraps them into a CmdNetdata inside an android Message, tries a cached reply, and
 * tracks the outcome in a small state field. A typical round starts with setResponse and
 * setRequestParams. createRequestMessage then resets the response, sets state 1 and takes the next
 * sequence number, and a reply is either rebuilt by loadCachedResponse or checked by
 * matchesCachedRecord against name, sequence and state. applyResponse copies a common reply into
 * the typed response, and handleResponse turns its respCode into state 2, 4 or 5.
 */
package com.rennenex.ngjcpm.cmd;

import android.content.ContentResolver;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONObject;

import com.rennenex.ngjcpm.cmd.resp.CmdRespBase;
import com.rennenex.sdk.cache.CacheDataStore;
import com.rennenex.sdk.cache.CacheInfo;
import com.rennenex.sdk.cache.FileCache;
import com.rennenex.sdk.netdata.message.CmdNetdata;
import com.rennenex.sdk.netdata.message.CmdNetdataResp;
import com.rennenex.sdk.utils.AesUtils;
import com.rennenex.sdk.utils.LogUtils;

public abstract class BaseCommand<TCmddataResp extends CmdRespBase> {

	/**
	 * Request state: 0 before any request and 1 once createRequestMessage runs. handleResponse
	 * then sets 2 for respCode 0, 4 for a positive code and 5 for a negative one.
	 */
	protected int state = 0;
	/**
	 * Last number handed out by nextSequenceIndex. It starts at 0, so with a range of 5..8 the
	 * first call gives 0+1 = 1, which is out of range, and returns 5.
	 */
	protected int sequenceIndex = 0; 
	protected int sequenceMin = 0;
	protected int sequenceMax = 0;

	protected String baseUrl = "";
	protected String requestId = "";
	
	/**
	 * Typed reply, null until setResponse. createRequestMessage, resetResponse, applyResponse and
	 * handleResponse all dereference it, so setResponse must run first.
	 */
	protected TCmddataResp response;	
	
	public int getState(){
		return this.state;
	}	

	/**
	 * Acts only while state is 1, so a call after the outcome is recorded changes nothing, though
	 * it still returns respCode. respCode is read here, not set; applyResponse is this class's way
	 * to copy it in. Only code 0 parses the JSON into the response.
	 */
	public int handleResponse(JSONObject resp){
		if(this.getState()==1)
		{
			if(this.getResponse().respCode==0){
				this.getResponse().parseData(resp);
				this.setState(2);
			}else if(this.getResponse().respCode>0){
				this.setState(4);
			}else{
				this.setState(5);
			}
		}
		return this.getResponse().respCode;
	}

	/**
	 * Builds the message but does not send it; the caller posts it. The handler travels inside the
	 * request object, not as the Message target.
	 */
	public Message createRequestMessage(final Handler handler, boolean readCache, long cacheVerNum, long cacheValidTime, boolean saveCache){
		// The reset comes before state 1, so the response holds nothing from an earlier round when
		// the new reply arrives.
		this.resetResponse();
		this.state = 1;

		CmdNetdata ndatReq = new CmdNetdata();
		// The sequence number taken here is the one matchesCachedRecord later compares against.
		ndatReq.seqId = this.nextSequenceIndex();
		ndatReq.userId = this.getRequestId();
		ndatReq.dataId = this.getCacheKey();
		ndatReq.partId = this.getCacheType();
		ndatReq.cacheGroup = "cmd";
		ndatReq.cmdUrl = this.buildRequestUrl();
		ndatReq.cmdId = this.getCommandName();
		ndatReq.cmdData = this.buildRequestBody();
		ndatReq.handler = handler;

		ndatReq.readCache = readCache;
		ndatReq.cacheVerNum = cacheVerNum;
		ndatReq.cacheValidTime = cacheValidTime;
		ndatReq.saveCache = saveCache;

		// The five values from setRequestParams fill the request's key and crypto slots in order:
		// cacheTag as default key, cacheEnabled as command crypto flag, cacheName as command key,
		// decryptEnabled as cache crypto flag and decryptKey as cache key.
		ndatReq.defSecretKey = this.cacheTag;
		ndatReq.cmdCrypto = this.cacheEnabled;
		ndatReq.cmdSecretKey = this.cacheName;
		ndatReq.cacheCrypto = this.decryptEnabled;
		ndatReq.cacheSecretKey = this.decryptKey;

		Message msgObj = Message.obtain();
		// what 2 marks a command request; ImageRequestBuilder uses 1 for image requests.
		msgObj.what = 2;
		msgObj.obj = ndatReq;
		return msgObj;
	}

	/**
	 * Rebuilds a reply from the local cache for the request held in msgObj. Returns null when the
	 * request is not valid or when neither readCache nor ignoreExpire is set. It also returns null
	 * when the entry is not usable for the requested version and age (unless ignoreExpire), when
	 * the file read gives null, or when an exception is thrown.
	 */
	public CmdNetdataResp loadCachedResponse(ContentResolver resolver, Message msgObj, boolean ignoreExpire){
		CmdNetdata cmdNetdata = (CmdNetdata)msgObj.obj;
		if(cmdNetdata.isValid() == false)return null;

		// Fields start at their no-cache values and are filled from CacheInfo only on a hit.
		CmdNetdataResp cmdDataResp = new CmdNetdataResp();
		cmdDataResp.seqId = cmdNetdata.seqId;
		cmdDataResp.userId = cmdNetdata.userId;
		cmdDataResp.dataId = cmdNetdata.dataId;
		cmdDataResp.partId = cmdNetdata.partId;
		cmdDataResp.cacheGroup = cmdNetdata.cacheGroup;
		cmdDataResp.cmdId = cmdNetdata.cmdId;
		cmdDataResp.error = 0;
		cmdDataResp.errorCause = "";
		cmdDataResp.byteData = null;
		cmdDataResp.readCache = false;
		cmdDataResp.saveCache = false;
		cmdDataResp.cacheVerNum = -1;
		cmdDataResp.cacheFileName = "";
		cmdDataResp.cacheTime = -1;

		CacheInfo cacheInfo = new CacheInfo();
		// ignoreExpire lets a stale entry be used even when the request did not ask to read the
		// cache.
		if(cmdNetdata.readCache || ignoreExpire){
			try{				
				CacheDataStore.queryCache(resolver, 0,cmdNetdata.userId,cmdNetdata.dataId,cmdNetdata.partId,cacheInfo);
				LogUtils.logInfo("SDK_DATASERVICE", "getCacheInfo : " + cacheInfo.toString());

				if(cacheInfo.isUsable(cmdNetdata.cacheVerNum,cmdNetdata.cacheValidTime) || ignoreExpire){
					cmdDataResp.byteData = FileCache.getInstance().read(cmdNetdata.cacheGroup, cacheInfo.cacheFileName);
					if(cmdDataResp.byteData != null)
					{						
						// When cacheCrypto is set, the bytes are turned into a String, passed
						// through AesUtils.decryptFromBase64 with cacheSecretKey and replaced by
						// the result's bytes. Both conversions use the platform default charset.
						if(cmdNetdata.cacheCrypto){
							final String content = AesUtils.decryptFromBase64(cmdNetdata.cacheSecretKey, new String(cmdDataResp.byteData));
							cmdDataResp.byteData = content.getBytes();
						}
						cmdDataResp.cacheVerNum = cacheInfo.verNum;
						cmdDataResp.cacheFileName = cacheInfo.cacheFileName;
						cmdDataResp.cacheTime = cacheInfo.cacheTime;
						cmdDataResp.readCache = true;
						LogUtils.logInfo("SDK_DATASERVICE", "use_cache : " + cacheInfo.toString());
						return cmdDataResp;
					}
				}
			}catch(Exception ex){
				cmdDataResp.error = 1;
				cmdDataResp.errorCause = ex.getMessage();
				ex.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Matches by command name only, ignoring case; matchesCachedRecord adds the sequence and state
	 * checks.
	 */
	public boolean matchesCommand(CmdNetdataResp cmdNetdataResp){
		return this.getCommandName().equalsIgnoreCase(cmdNetdataResp.cmdId);
	}

	/**
	 * True only for a reply to the latest createRequestMessage: same name ignoring case, same
	 * sequence number, and state still 1. A reply arriving after handleResponse has moved the
	 * state is rejected.
	 */
	public boolean matchesCachedRecord(CmdNetdataResp cmdNetdataResp){
		return this.getCommandName().equalsIgnoreCase(cmdNetdataResp.cmdId)
			&& (this.getSequenceIndex()==cmdNetdataResp.seqId) && (this.getState()==1); 
	}

	public void applyResponse(CmdRespBase commonResponse){
		this.getResponse().copyFrom(commonResponse);
	}

	public void setState(int state){
		this.state = state;
	}	
	
	/**
	 * Advances within the inclusive range [sequenceMin, sequenceMax] and wraps. With range 1..3 it
	 * yields 1, 2, 3, then 4 is out of range so it yields 1 again. When min equals max it always
	 * returns min.
	 */
	public int nextSequenceIndex(){
		if(this.sequenceMin==this.sequenceMax)
			this.sequenceIndex = this.sequenceMin;
		else{
			this.sequenceIndex ++;
			if(sequenceIndex<sequenceMin || sequenceIndex>sequenceMax) 
				this.sequenceIndex = this.sequenceMin;
		}
		return this.sequenceIndex;
	}
	
	public int getSequenceIndex(){
		return this.sequenceIndex;
	}

	/**
	 * Bounds are stored as given. With min above max every increment falls outside the range, so
	 * each call returns min.
	 */
	public void setSequenceRange(int minValue, int maxValue){
		this.sequenceMin = minValue;
		this.sequenceMax = maxValue;
	}

	public void setRequestId(String value){
		this.requestId = value;
	}

	public String getRequestId(){
		return this.requestId;
	}

	public void resetResponse(){
		this.getResponse().reset();
	}

	public void setBaseUrl(String url){
		this.baseUrl = url;
	}

	/**
	 * Appends uid and sessionId as query parameters to baseUrl plus the command path. It uses '?'
	 * when the URL has no query yet and '&' when it has one. If the string is not a valid URL, for
	 * example when baseUrl is empty, it appends '&'. A null uid or sessionId appears as the text
	 * null, since StringBuffer appends null that way.
	 */
	public String buildRequestUrl(){
		final String cmdurl = this.baseUrl + this.getCommandName();
		StringBuffer buf = new StringBuffer(cmdurl);
		try{
			final URL url = new URL(cmdurl);
			if(TextUtils.isEmpty(url.getQuery())){
				buf.append("?");
			}else{
				buf.append("&");
			}
		}catch(MalformedURLException ex){
			ex.printStackTrace();
			buf.append("&");
		}
		buf.append("uid=").append(this.uid);
		buf.append("&sid=").append(this.sessionId);
		return buf.toString();
	}

	public TCmddataResp getResponse(){
		return this.response;
	}

	public void setResponse(TCmddataResp resp){
		this.response = resp;
	}

	/**
	 * Sent only in the URL by buildRequestUrl; set through setRequestParams.
	 */
	public String uid;
	public String sessionId;

	public String cacheTag = "";
	public boolean cacheEnabled = false;
	public String cacheName = "";
	public boolean decryptEnabled = false;
	public String decryptKey = "";

	public void setRequestParams(String uid, String sid, String cacheTag, boolean cacheEnabled, String cacheName, boolean decryptEnabled, String decryptKey){
		this.uid = uid; 
		this.sessionId = sid;
		this.cacheTag = cacheTag;
		this.cacheEnabled = cacheEnabled;
		this.cacheName = cacheName;
		this.decryptEnabled = decryptEnabled;
		this.decryptKey = decryptKey;
	}

	public abstract String getCommandName();
	public abstract String getCacheKey();
	public abstract int getCacheType();
	public abstract String buildRequestBody();
}
