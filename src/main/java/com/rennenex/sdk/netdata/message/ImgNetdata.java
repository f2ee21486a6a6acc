/*
 * Describes one image data request: who asks for it, which data and URL, its grouping, which
 * Handler gets the reply, and whether to use the cache and return bytes. reset sets the defaults
 * and copyFrom copies another instance or resets on null. NetDispatchThread.dispatch calls isValid
 * to decide whether to pass the request to a worker or reply at once with error 1.
 */
package com.rennenex.sdk.netdata.message;

import android.os.Handler;

public class ImgNetdata {
	public long         seqId;								//请求ID
	public String		userId;								//用户ID
	public long			groupId;							//请求组ID
	public int			groupIdx;							//请求组序列
	public String		dataId;								//数据ID
	public int			partId;								//请求数据的分片编号
	public String		cacheGroup;							//数据缓存分组
	public String		dataUrl;							//数据URL
	public Handler		handler;                            //处理接口
	public boolean		readCache;							//是否在请求数据前读取缓存数据
	public long			cacheValidVer;						//缓存有效版本
	public long			cacheValidTime;						//缓存数据有效期
	public boolean		saveCache;							//是否在收到数据后缓存数据
	public boolean      retByteData;                        //是否返回字节数组
	
	public ImgNetdata()
	{
		this.reset();
	}
	/**
	 * partId starts at 1, cacheValidVer at -1 and retByteData at true. A reset instance therefore
	 * passes isValid, because its strings are empty rather than null and it asks for bytes.
	 */
	public void reset()
	{
	    this.seqId = 0;
	    this.userId = "";
	    this.groupId = 0;
	    this.groupIdx = 0;
	    this.dataId = "";
	    this.partId = 1;
	    this.cacheGroup = "";
	    this.dataUrl = "";
	    this.handler = null;
	    this.readCache = false;
	    this.cacheValidVer = -1;
	    this.cacheValidTime = 0;
	    this.saveCache = false;
	    this.retByteData = true;
	}
	/**
	 * Copies references, so the Handler and strings are shared with the source; a null source
	 * resets this instance.
	 */
	public void copyFrom(ImgNetdata aData)
	{
	    if(aData == null)
	    {
	        this.reset();
	    }
	    else
	    {
    	    this.seqId = aData.seqId;
            this.userId = aData.userId;
            this.groupId = aData.groupId;
            this.groupIdx = aData.groupIdx;
            this.dataId = aData.dataId;
            this.partId = aData.partId;
            this.cacheGroup = aData.cacheGroup;
            this.dataUrl = aData.dataUrl;
            this.handler = aData.handler;
            this.readCache = aData.readCache;
            this.cacheValidVer = aData.cacheValidVer;
            this.cacheValidTime = aData.cacheValidTime;
            this.saveCache = aData.saveCache;
            this.retByteData = aData.retByteData;
	    }
	}
	
	/**
	 * Besides the null checks, a request must return bytes, save to cache, or both. For example,
	 * saveCache true and retByteData false with cacheGroup "g" passes, but the same request with a
	 * null cacheGroup fails, and both flags false always fails.
	 */
	public boolean isValid()
	{
	    if(this.userId == null ||
	            this.dataId == null ||
	            this.dataUrl == null ||
	            (this.readCache && this.cacheGroup == null) ||
	            (this.saveCache && this.cacheGroup == null) ||
	            (this.retByteData == false && this.saveCache == false))
	    {
	        return false;
	    }
	    
	    return true;
	}
	
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("{MsgImgNetdata} ");
		sb.append("| seqid:").append(this.seqId);
		sb.append("| userid:").append(this.userId);
		sb.append("| groupid:").append(this.groupId);
		sb.append("| groupidx:").append(this.groupIdx);
		sb.append("| dataid:").append(this.dataId);
		sb.append("| partid:").append(this.partId);
		sb.append("| cachegroup:").append(this.cacheGroup);
		sb.append("| dataurl:").append(this.dataUrl);
		sb.append("| handler:").append(this.handler != null ? this.handler.getClass().getName() : "null");
		sb.append("| readcache:").append(this.readCache);
		sb.append("| cachevalidver:").append(this.cacheValidVer);
		sb.append("| cachevalidtime:").append(this.cacheValidTime);
		sb.append("| savecache:").append(this.saveCache);
		sb.append("| retbytedata:").append(this.retByteData);
		return sb.toString();
	}
}
