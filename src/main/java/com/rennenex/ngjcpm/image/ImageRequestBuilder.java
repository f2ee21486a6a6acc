/*
 * Builds image requests as android Messages: each buildMessage call takes the next index from a
 * wrapping range. It digests the image key for the cache id and carries the raw key as the URL.
 * The resulting Message uses what 1 and is returned, not sent.
 */
package com.rennenex.ngjcpm.image;

import android.os.Handler;
import android.os.Message;

import com.rennenex.sdk.netdata.message.ImgNetdata;
import com.rennenex.sdk.utils.CryptoUtils;

public class ImageRequestBuilder{
	protected int index = 0;
	protected int rangeMin = 0;
	protected int rangeMax = 0;
	protected String baseName = "";
	
	
	public static String encodeKey(final String input){
		return CryptoUtils.digest(input);
	}
	
	/**
	 * Same wrapping as BaseCommand.nextSequenceIndex: range 1..3 yields 1, 2, 3, 1, and equal
	 * bounds always yield min. The empty branch keeps an in-range index.
	 */
	public int nextIndex(){
		if(this.rangeMin==this.rangeMax){
			this.index = this.rangeMin;
		}else{
			index++;
			if(index>=rangeMin && index<=rangeMax) {
			
			}else{
				this.index = this.rangeMin;
			}
		}
		return this.index;
	}
	
	public Message buildMessage(final Handler handler, long groupId, int groupIdx, String key, int partId, boolean readcache, long cacheVerNum, long cacheValidTime, boolean saveCache, boolean retByteData){
		ImgNetdata reqdata = new ImgNetdata();
		reqdata.seqId = this.nextIndex();
		// baseName fills the request's userId slot.
		reqdata.userId = this.getBaseName();
		reqdata.groupId = groupId;
		reqdata.groupIdx = groupIdx;
		// The digest of key is the cache id and the key itself is the download URL, so the same
		// URL maps to the same cache entry.
		reqdata.dataId = ImageRequestBuilder.encodeKey(key);
		reqdata.partId = partId;
		reqdata.cacheGroup = "img";
		reqdata.dataUrl = key;
		reqdata.handler = handler;
		reqdata.readCache = readcache;
		reqdata.cacheValidVer = cacheVerNum;
		reqdata.cacheValidTime = cacheValidTime;
		reqdata.saveCache = saveCache;
		reqdata.retByteData = retByteData;
		
		Message msgObj = Message.obtain();
		msgObj.what = 1 ;
		msgObj.obj = reqdata;
		
		return msgObj;
	}
	
	public void setRange(int min ,int max){
		rangeMin = min;
		rangeMax = max;
	}
	public void setBaseName(String base){
		this.baseName = base;
	}
	public String getBaseName(){
		return this.baseName;
	}

}
