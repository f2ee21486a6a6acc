/*
 * Carries the outcome of an image data request. It holds the request's identifiers, grouping, URL
 * and cache flags echoed back, an error code and description, the bytes if any, timing and cache
 * file details. NetDispatchThread.dispatch fills one for an invalid request, with error 1, null
 * byteData and getTime 0. There is no constructor, so any field left unset keeps its Java default.
 */
package com.rennenex.sdk.netdata.message;

public class ImgNetdataResp {
	public long         seqId;								//请求ID
	public String		userId;								//用户ID
	public long			groupId;							//请求组ID
	public int			groupIdx;							//请求组序列
	public String		dataId;								//数据ID
	public int			partId;								//请求数据的分片编号
	public String		cacheGroup;							//数据缓存分组
	public String		dataUrl;							//数据URL
	public int 			error;								//错误号
	public String 		errorCause;							//错误描述
	public byte[] 		byteData;							//返回的数据
	public long			completionTime;						//完成时间
	public long			getTime;							//获取数据耗时
	public boolean		readCache;							//是否在请求数据前读取缓存数据
	public boolean	    saveCache;							//是否在收到数据后缓存数据
	public long			cacheVerNum;						//缓存版本号
	public String		cacheFileName;						//缓存文件名
	public long			cacheTime;							//缓存时间
	public boolean      retByteData;                        //是否返回字节数组
	
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("{MsgImgNetdataResp} ");
		sb.append("| seqid:").append(this.seqId);
		sb.append("| userid:").append(this.userId);
		sb.append("| groupid:").append(this.groupId);
		sb.append("| groupidx:").append(this.groupIdx);
		sb.append("| dataid:").append(this.dataId);
		sb.append("| partid:").append(this.partId);
		sb.append("| cachegroup:").append(this.cacheGroup);
		sb.append("| dataurl:").append(this.dataUrl);
		sb.append("| error:").append(this.error);
		sb.append("| errorcause:").append(this.errorCause);
		// Writes the length of the byte array rather than its contents, or null when there is
		// none.
		sb.append("| bytedata:");
		if(this.byteData != null)
		{
			sb.append(this.byteData.length);
		}
		else
		{
			sb.append("null");
		}
		sb.append("| completiontime:").append(this.completionTime);
		sb.append("| gettime:").append(this.getTime);
		sb.append("| readcache:").append(this.readCache);
		sb.append("| savecache:").append(this.saveCache);
		sb.append("| cachevernum:").append(this.cacheVerNum);
		sb.append("| cachefilename:").append(this.cacheFileName);
		sb.append("| cachetime:").append(this.cacheTime);
		sb.append("| retbytedata:").append(this.retByteData);
		return sb.toString();
	}
}
