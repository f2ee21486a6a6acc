/*
 * Holds one command request and its cache and encryption options as public fields. The constructor
 * calls reset, copyFrom copies another instance or resets on null, and isValid checks the required
 * fields before the request is used. toString builds a log line that hides the key values.
 */
package com.rennenex.sdk.netdata.message;

import android.os.Handler;

public class CmdNetdata {
	public int      	seqId;								//请求ID
	public String   	userId;								//用户ID
	public String		dataId;								//数据ID
	public int      	partId;								//请求数据的分片编号
	public String		cacheGroup;							//数据缓存分组
	public String 		cmdUrl;								//CMD请求URL
	public String         cmdId;                              //CMD的ID
	public String 		cmdData;							//CMD请求的参数数据
	public Handler		handler;                            //处理接口
	public boolean		readCache;							//是否在请求数据前读取缓存数据
	public long			cacheVerNum;						//缓存版本号
	public long			cacheValidTime;						//缓存数据有效期
	public boolean	    saveCache;							//是否在收到数据后缓存数据
	
	public String		defSecretKey;						//默认密钥
	public boolean	    cmdCrypto;							//发送直接是否需要加密
	public String		cmdSecretKey;						//发送直接加密密钥
	public boolean	 	cacheCrypto;						//存储数据是否需要加密
	public String		cacheSecretKey;						//存储密钥
	
	public CmdNetdata()
	{
	    this.reset();
	}
	
	/**
	 * Copies references, so the Handler and strings are shared with the source. A null source
	 * clears this instance instead of failing.
	 */
	public void copyFrom(CmdNetdata aData)
	{
	    if(aData == null)
	    {
	        this.reset();
	    }
	    else
	    {
	        this.seqId = aData.seqId;
            this.userId = aData.userId;
            this.dataId = aData.dataId;
            this.partId = aData.partId;
            this.cacheGroup = aData.cacheGroup;
            this.cmdUrl = aData.cmdUrl;
            this.cmdId = aData.cmdId;
            this.cmdData = aData.cmdData;
            this.handler = aData.handler;
            this.readCache = aData.readCache;
            this.cacheVerNum = aData.cacheVerNum;
            this.cacheValidTime = aData.cacheValidTime;
            this.saveCache = aData.saveCache;
            this.defSecretKey = aData.defSecretKey;
            this.cmdCrypto = aData.cmdCrypto;        
            this.cmdSecretKey = aData.cmdSecretKey;
            this.cacheCrypto = aData.cacheCrypto;
            this.cacheSecretKey = aData.cacheSecretKey;
	    }
	}
	
	/**
	 * Only null counts as missing, so the empty strings set by reset pass. cacheGroup is required
	 * only when readCache or saveCache is set. For example, readCache true with a null cacheGroup
	 * returns false, while with both flags false a null cacheGroup is accepted.
	 */
	public boolean isValid()
	{
	    if(this.userId == null || 
	            this.dataId == null ||
	            this.cmdUrl == null ||
	            this.cmdId == null ||
	            this.cmdData == null ||
	            (this.readCache && this.cacheGroup == null) ||
	            (this.saveCache && this.cacheGroup == null))
	    {
	        return false;
	    }
	    
	    return true;
	}
	
	/**
	 * Strings become empty rather than null, so a freshly built instance passes isValid.
	 * cacheVerNum starts at -1 and cacheValidTime at 0.
	 */
	public void reset()
	{
	    this.seqId = 0;
        this.userId = "";
        this.dataId = "";
        this.partId = 0;
        this.cacheGroup = "";
        this.cmdUrl = "";
        this.cmdId = "";
        this.cmdData = "";
        this.handler = null;
        this.readCache = false;
        this.cacheVerNum = -1;
        this.cacheValidTime = 0;
        this.saveCache = false;
        
        this.defSecretKey = "";
        this.cmdCrypto = false;
        this.cmdSecretKey = "";
        this.cacheCrypto = false;
        this.cacheSecretKey = "";
	}
	
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("{MsgCmdNetdata} ");
		sb.append("| seqid:").append(this.seqId);
		sb.append("| userid:").append(this.userId);
		sb.append("| dataid:").append(this.dataId);
		sb.append("| partid:").append(this.partId);
		sb.append("| cachegroup:").append(this.cacheGroup);
        sb.append("| cmdurl:").append(this.cmdUrl);
        sb.append("| cmdid:").append(this.cmdId);
		sb.append("| cmddata:").append(this.cmdData);
		// Writes the handler's class name rather than the handler itself, or null when there is
		// none.
		sb.append("| handler:");
		if(this.handler != null)
		{
			sb.append(this.handler.getClass().getName());
		}
		else
		{
			sb.append("null");
		}
		sb.append("| readcache:").append(this.readCache);
		sb.append("| cachevernum:").append(this.cacheVerNum);
		sb.append("| cachevalidtime:").append(this.cacheValidTime);
		sb.append("| savecache:").append(this.saveCache);
		// Key values are never written: a non-null key shows as "***" and a null key as "null".
		// The log therefore shows only whether each key is set.
		sb.append("| defsecretkey:").append(this.defSecretKey == null ? "null" : "***");
        sb.append("| cmdcrypto:").append(this.cmdCrypto);
        sb.append("| cmdsecretkey:").append(this.cmdSecretKey == null ? "null" : "***");
        sb.append("| cachecrypto:").append(this.cacheCrypto);
        sb.append("| cachesecretkey:").append(this.cacheSecretKey == null ? "null" : "***");
		return sb.toString();
	}
}
