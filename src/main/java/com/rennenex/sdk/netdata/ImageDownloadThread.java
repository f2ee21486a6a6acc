/*
 * Fetches one image request at a time on a background daemon thread: either the original (part 1)
 * or a thumbnail (part 0) built from the cached original. Each part keeps a cache record in
 * CacheDataStore and a file in FileCache. submitRequest, tryStartTask, resetState and run share
 * the same idle, waiting and running handshake under lock. fetchImage validates the request,
 * reuses or downloads the original, builds and stores the thumbnail when one is asked for, and
 * posts one response to the request's Handler.
 */
package com.rennenex.sdk.netdata;

import android.app.Service;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Message;

import com.rennenex.sdk.cache.CacheDataStore;
import com.rennenex.sdk.cache.CacheInfo;
import com.rennenex.sdk.cache.FileCache;
import com.rennenex.sdk.netdata.message.ImgNetdata;
import com.rennenex.sdk.netdata.message.ImgNetdataResp;
import com.rennenex.sdk.utils.BitmapUtils;
import com.rennenex.sdk.utils.FileUtils;
import com.rennenex.sdk.utils.HttpUtils;
import com.rennenex.sdk.utils.LogUtils;

public class ImageDownloadThread extends Thread {
	
	private final Object lock = new Object();
	
	private Service 			service;
	private boolean				cancelled;
	private String				tag;
	/**
	 * Same codes as the sibling download thread: 0 idle, 1 waiting, 2 running, always changed
	 * under lock.
	 */
	private int					state;
	private int					requestCount;
	
	/**
	 * Reused for every task; copyFrom overwrites it only while state is 0.
	 */
	private ImgNetdata		request;
	
	private String buildLogPrefix(){
		StringBuffer logPrefix=new StringBuffer();
		logPrefix.append("INT[").append(tag).append("]");
		logPrefix.append("(").append(requestCount).append(") ");
		return logPrefix.toString();
	}
	
	public ImageDownloadThread(Service service,String tag){
		
		this.service = service;
		
		this.cancelled = false;
		this.tag = tag;
		
		state = 0;
		requestCount = 0;
		
		request = new ImgNetdata();
		
		setDaemon(true);
		// Polling begins at construction; as a daemon the thread does not hold the process open.
		start();
	}
	
	/**
	 * 尝试启动任务
	 * @return true:可以启动并改变相应状态；false：相应状态非空闲
	 */
	private boolean tryStartTask(){
		boolean started = false;
		
		synchronized(lock){
			if(state==1){//等待执行
				state = 2;
				
				started = true;
			}
		}
		
		return started;
	}
	
	/**
	 * 任务执行结束，复位任务状态
	 */
	private void resetState(){
		synchronized(lock){
			state = 0;
		}
	}
	
	/**
	 * 执行一次下载请求的实际执行函数
	 */
	private int fetchImage(){
		
		LogUtils.logInfo("SDK_DATASERVICE", "ImgNetdataService : " + buildLogPrefix() + "getData : " + request.toString());
		
		// Covers the whole call, including failures; getTime below is measured from it.
		long beginTime = System.currentTimeMillis();
		
		// Error codes: 0 success, 1 bad part or cache flags, 2 network failure, 3 exception. The
		// cache fields start as not-read and not-saved with -1 version and time, and only
		// successful paths fill them.
		ImgNetdataResp resp = new ImgNetdataResp();
		resp.seqId = request.seqId;
		resp.userId = request.userId;
		resp.groupId = request.groupId;
		resp.groupIdx = request.groupIdx;
		resp.dataId = request.dataId;
		resp.partId = request.partId;
		resp.cacheGroup = request.cacheGroup;
		resp.dataUrl = request.dataUrl;
		resp.error = 0;
		resp.errorCause = "";
		resp.byteData = null;
		resp.readCache = false;
		resp.saveCache = false;
		resp.cacheVerNum = -1;
		resp.cacheFileName = "";
		resp.cacheTime = -1;
		resp.retByteData = request.retByteData;
		
		CacheInfo cacheInfo = new CacheInfo();
		
		try{
			
			// Only parts 0 and 1 are accepted. A thumbnail needs both readCache and saveCache,
			// because it is built from the cached original and stored beside it.
			if(request.partId>1 
				|| request.partId<0 
				|| (request.partId==0 && (!request.readCache || !request.saveCache))){
				resp.error = 1;
				resp.errorCause = "NetDataUtils.getImage() partid and readcache,savecache fail!";
			}else{
				
				boolean readCache = false;
				
				if(request.readCache){
					
					// The original is always looked up as part 1, even when a thumbnail is
					// requested.
					CacheDataStore.queryCache(service.getContentResolver(), 1, request.userId, request.dataId, 1, cacheInfo);
					LogUtils.logInfo("SDK_DATASERVICE", "getCacheInfo org: " + cacheInfo.toString());
					
					// A usable record is not enough; the cached file must still exist in the
					// group.
					if(cacheInfo.isUsable(request.cacheValidVer, request.cacheValidTime) && FileCache.getInstance().getExistingPath(request.cacheGroup, cacheInfo.cacheFileName)!=null){
						readCache = true;//can read the cache;
					}
				}
				
				byte[] bytes = null;
				
				if(!readCache){
					// The image is downloaded whenever the cache cannot be used, including when
					// readCache is false.
					bytes = HttpUtils.httpGet(request.dataUrl);
					if(bytes!=null && bytes.length>0){
						if(request.saveCache){
							cacheInfo.type = 1;
							cacheInfo.rowId = 0;
							cacheInfo.userId = request.userId;
							cacheInfo.dataId = request.dataId;
							cacheInfo.partId = 1;
							cacheInfo.fileName = "";
							// The body length serves as the original's version number, and its
							// cache file is named dataId_1.
							cacheInfo.verNum = bytes.length;
							cacheInfo.cacheFileName = (cacheInfo.dataId+"_"+cacheInfo.partId);
							cacheInfo.cacheTime = System.currentTimeMillis();
							
							LogUtils.logInfo("SDK_DATASERVICE", "setCacheInfo org: " + cacheInfo.toString());
							
							CacheDataStore.saveCache(service.getContentResolver(), 1, cacheInfo);
							FileCache.getInstance().write(request.cacheGroup, cacheInfo.cacheFileName, bytes);
							
						}
					}else{
						resp.error = 2;
						resp.errorCause = "网络异常,读取数据失败！";
					}
				}
				
				if(resp.error==0){
					if(request.partId==1){
						resp.readCache = readCache;
						// After a cache hit, bytes is still null, so the data is read back from
						// the cached file.
						if(request.retByteData && bytes==null){
							bytes = FileCache.getInstance().read(request.cacheGroup, cacheInfo.cacheFileName);
						}
						if(request.retByteData){
							resp.byteData = bytes;
						}
						if(request.saveCache){
							resp.cacheVerNum = cacheInfo.verNum;
							resp.cacheFileName = FileCache.getInstance().getExistingPath(request.cacheGroup, cacheInfo.cacheFileName);
							resp.cacheTime = cacheInfo.cacheTime;
							resp.saveCache = true;
						}
					}else if(request.partId==0){
						// The thumbnail has its own record under part 0 and is checked the same
						// way as the original.
						CacheInfo cacheInfo2 = new CacheInfo();
						
						CacheDataStore.queryCache(service.getContentResolver(), 1, request.userId, request.dataId, request.partId, cacheInfo2);
						LogUtils.logInfo("SDK_DATASERVICE", "getCacheInfo: " + cacheInfo2.toString());
						
						if(cacheInfo2.isUsable(request.cacheValidVer, request.cacheValidTime) && FileCache.getInstance().getExistingPath(request.cacheGroup, cacheInfo2.cacheFileName)!=null){
							resp.readCache = true;//can read the cache;
						}
						
						if(!resp.readCache){
							//generate the thumb image;
							cacheInfo2.type = 1;
							cacheInfo2.rowId = 0;
							cacheInfo2.userId = request.userId;
							cacheInfo2.dataId = request.dataId;
							cacheInfo2.partId = request.partId;
							cacheInfo2.fileName = "";
							cacheInfo2.cacheFileName = (cacheInfo2.dataId+"_"+cacheInfo2.partId);
							
							// The original's path comes from the part 1 record, filled either by
							// the query above or by the download that saved it.
							String originFile = FileCache.getInstance().getExistingPath(request.cacheGroup, cacheInfo.cacheFileName);
							String thumbFile = FileCache.getInstance().getPath(request.cacheGroup, cacheInfo2.cacheFileName);
							
							// Targets: decode to about 600 px wide at most, output 480 wide,
							// 480x640 for tall images, 0.75 width/height as the tall cutoff, JPEG
							// quality 70.
							int maxWidth = 600;
							int toWidth = 480;
							int toHeight = 640;
							double ratio = 0.75;
							int thumbQuality = 70;
							
							BitmapFactory.Options opt = new BitmapFactory.Options();  
			                // This first decode reads only the dimensions into outWidth and
			                // outHeight, without allocating pixels.
			                opt.inJustDecodeBounds = true;  
			                BitmapFactory.decodeFile(originFile, opt); 
			                
			                opt.inJustDecodeBounds = false;
			                if(opt.outWidth>maxWidth){
			                	// The sample factor is integer width over 600, plus one; a width
			                	// of 1500 gives 3. Widths of 600 or less decode at full size.
			                	opt.inSampleSize = opt.outWidth/maxWidth+1;
			                }else{
			                	opt.inSampleSize = 1;
			                }
			                
			                Bitmap inBitmap = BitmapFactory.decodeFile(originFile, opt);
			                Bitmap outBitmap = null;
			                
			                // An image narrower than 3:4 counts as tall. The top-left region keeps
			                // the full width and a height of width/0.75, so 480x1000 gives
			                // 480x640.
			                if(((double)inBitmap.getWidth()/inBitmap.getHeight())<ratio){
			                	int w = inBitmap.getWidth();
			                	int h = (int)Math.floor(inBitmap.getWidth()/ratio);
			                	
			                	// Compares the original, undecoded width, not the sampled one.
			                	// Wider originals are scaled to exactly 480x640; narrower ones are
			                	// only cropped.
			                	if(opt.outWidth>toWidth){
			                		Matrix matrix = new Matrix();
				                	matrix.postScale((float)toWidth/w,(float)toHeight/h);
				                	
				                	outBitmap = Bitmap.createBitmap(inBitmap,0,0,w,h, matrix,true);
			                	}else{
			                		outBitmap = Bitmap.createBitmap(inBitmap,0,0,w,h);
			                	}
			                	
			                	bytes = BitmapUtils.compressBitmap(outBitmap, Bitmap.CompressFormat.JPEG, thumbQuality);
			                	FileUtils.writeFile(thumbFile, bytes);
			                }else{
			                	// Wide-enough images are resized to width 480 by scaleBitmapToSize
			                	// when the original is wider than 480; otherwise they are
			                	// compressed unchanged.
			                	if(opt.outWidth>toWidth){
			                		outBitmap = BitmapUtils.scaleBitmapToSize(inBitmap, toWidth);
			                		bytes = BitmapUtils.compressBitmap(outBitmap, Bitmap.CompressFormat.JPEG, thumbQuality);
				                	FileUtils.writeFile(thumbFile, bytes);
			                	}else{
			                		bytes = BitmapUtils.compressBitmap(inBitmap, Bitmap.CompressFormat.JPEG, thumbQuality);
				                	FileUtils.writeFile(thumbFile, bytes);
			                	}
			                }
			                
			                // On the path with no resize, outBitmap stays null and only inBitmap
			                // is recycled.
			                if(outBitmap!=null && !outBitmap.isRecycled()){
			                	outBitmap.recycle();
			                }
			                
			                if(inBitmap!=null && !inBitmap.isRecycled()){
			                	inBitmap.recycle();
			                }
							
							// Thumbnails store version 0, unlike the original, whose version is
							// its byte length.
							cacheInfo2.verNum = 0;
							cacheInfo2.cacheTime = System.currentTimeMillis();
							
							LogUtils.logInfo("SDK_DATASERVICE", "setCacheInfo : " + cacheInfo2.toString());
							
							CacheDataStore.saveCache(service.getContentResolver(), 1, cacheInfo2);
						}
						
						if(resp.error==0){
							if(resp.retByteData){
								// The returned bytes are read back from the thumbnail's cache
								// file, not taken from the compression result.
								resp.byteData = FileCache.getInstance().read(request.cacheGroup, cacheInfo2.cacheFileName);
							}
							resp.cacheVerNum = cacheInfo2.verNum;
							resp.cacheFileName = FileCache.getInstance().getExistingPath(request.cacheGroup, cacheInfo2.cacheFileName);
							resp.cacheTime = cacheInfo2.cacheTime;
							resp.saveCache = true;
						}
					}else{
						resp.error = 1;
						resp.errorCause = "NetDataUtils.getImage() partid fail!";
					}
						
				}
			}
			
		}catch(Exception e){
			// Any exception in the cache, network or bitmap steps ends as error 3 with the
			// exception's message.
			resp.error = 3;
			resp.errorCause = e.getMessage();
			e.printStackTrace();
		}
		
		// The timing fields are set on every path, including errors.
		resp.completionTime = System.currentTimeMillis();
		resp.getTime = resp.completionTime-beginTime;
		
		// No bytes leave in the response unless the caller asked for them, even when bytes were
		// loaded for other steps.
		if(!resp.retByteData){
			resp.byteData = null;
		}
		
		// One message per call, whatever the outcome.
		if(request.handler!=null){
			Message msg = Message.obtain();
			msg.what = 32769;
			msg.obj = resp;
			request.handler.sendMessage(msg);
		}
		
		if(resp.error==0)
			LogUtils.logInfo("SDK_DATASERVICE", "ImgNetdataService : " + buildLogPrefix() + "getData end : " + resp.toString());
		else
			LogUtils.logError("SDK_DATASERVICE", "ImgNetdataService : " + buildLogPrefix() + "getData error : " + resp.toString());
		
		return resp.error;
	}
	
	/**
	 * Sets the flag and wakes a sleeping worker; the InterruptedException from sleep ends run.
	 */
	public void cancel(){
		cancelled = true;
		
		interrupt();
	}
	
	/**
	 * Accepts only when idle, copying the caller's object; returns false while another request
	 * waits or runs.
	 */
	public boolean submitRequest(ImgNetdata request){
		boolean success = false;
		
		synchronized(lock){
			if(state==0){
				
				success = true;
				
				state = 1;
				
				this.request.copyFrom(request);
			}
		}
		
		return success;
	}
	
	@Override
	public void run(){
		try{
			
			while(!cancelled){
				
				// While idle, checks every 300 ms. After a task it waits 30 ms, and resetState
				// reopens the slot only once fetchImage has returned.
				if(tryStartTask()){
					
					requestCount++;
					
					fetchImage();
					
					resetState();
					
					sleep(30);
				}else{
					sleep(300);
				}
				
			}
			
		}catch(InterruptedException e){
			e.printStackTrace();
		}
	}
	
	
	
}
