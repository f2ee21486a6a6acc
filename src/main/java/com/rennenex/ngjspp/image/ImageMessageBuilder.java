/*
 * Builds Android Messages with what = 1 that request an image, packing the URL, cache options and
 * a cycling sequence number into an ImgNetdata. The cache data id is the hash of the URL, so the
 * same URL always maps to the same cache entry. setRange bounds the sequence numbers, which wrap
 * the same way as BaseCommand.nextIndex.
 */
package com.rennenex.ngjspp.image;

import android.os.Handler;
import android.os.Message;

import com.rennenex.sdk.netdata.message.ImgNetdata;
import com.rennenex.sdk.utils.CryptoUtils;

public class ImageMessageBuilder
{
	protected int current = 0;
	protected int min = 0;
	protected int max = 0;
	protected String source = "";
	
	public ImageMessageBuilder()
	{		
	}
	
	public static String encodeKey(String key)
	{
		return CryptoUtils.hash(key);
	}
	
	public int nextIndex()
	{
		if(min == max){
			current = min;
		}else{
			current = current + 1;
			if(current < min || current > max)
				current = min;
		}
		
		return current;
	}
	
	/**
	 * The userId parameter is stored in groupId, partId in groupIdx and partCount in partId. The
	 * source string from setSource fills the netdata userId slot.
	 */
	public Message buildImageMessage(Handler handler, long userId, int partId, String url, int partCount,
						 boolean readCache, long cacheVerNum, long cacheValidTime, 
						 boolean saveCache, boolean retByteData)
	{				
		ImgNetdata netdata = new ImgNetdata();
		netdata.seqId = nextIndex();
		netdata.userId = getSource();
		netdata.groupId = userId;
		netdata.groupIdx = partId;
		netdata.dataId = encodeKey(url);
		netdata.partId = partCount;
		netdata.cacheGroup = "img";
		netdata.dataUrl = url;
		netdata.handler = handler;
		netdata.readCache = readCache;
		netdata.cacheValidVer = cacheVerNum;
		netdata.cacheValidTime = cacheValidTime;
		netdata.saveCache = saveCache;
		netdata.retByteData = retByteData;
		
		
		Message message = Message.obtain();
		// message id for loading picture data
		message.what = 1;
		message.obj = netdata;
		
		return message;
	}
	
	public void setRange(int minVal, int maxVal)
	{
		min = minVal;
		max= maxVal;
	}
		
	public void setSource(String val)
	{
		source = val;
	}
	
	public String getSource()
	{
		return source;
	}
}
