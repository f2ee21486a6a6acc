/*
 * Runs one file download at a time on a background daemon thread and reports each outcome to the
 * Handler carried by the request. submitRequest copies a request into the thread's single request
 * object while it is idle. run polls, claims that request through tryStartTask, runs downloadData
 * and reopens the slot with resetState. The state field and request copy are shared between the
 * caller and this thread under lock. downloadData resumes a stored download record from the size
 * of the file already on disk, fetching 100 KB ranges and saving the record after each one.
 */
package com.rennenex.sdk.netdata;

import android.app.Service;
import android.os.Message;
import android.text.TextUtils;

import com.rennenex.sdk.download.DownloadInfo;
import com.rennenex.sdk.download.DownloadInfoDao;
import com.rennenex.sdk.netdata.message.FileDownload;
import com.rennenex.sdk.netdata.message.FileDownloadResp;
import com.rennenex.sdk.utils.HttpUtils;
import com.rennenex.sdk.utils.LogUtils;
import com.rennenex.sdk.utils.FileUtils;
import com.rennenex.sdk.utils.PathUtils;

import java.io.File;
import java.io.FileOutputStream;

public class FileDownloadThread extends Thread {
	
	/**
	 * Guards state and the request copy between the submitting thread and this worker thread.
	 */
	private final Object lock = new Object();
	
	private Service 			service;
	private boolean				cancelled;
	private String				tag;
	/**
	 * Task state: 0 is idle and accepting, 1 means a request is copied in and waiting, 2 means the
	 * worker is running it. submitRequest moves it from 0 to 1, tryStartTask from 1 to 2, and
	 * resetState back to 0.
	 */
	private int					state;
	/**
	 * Counts the requests started; it is used only in the log prefix.
	 */
	private int					requestCount;
	
	/**
	 * One reusable request object. copyFrom overwrites it only while state is 0, so its fields do
	 * not change during a download.
	 */
	private FileDownload		request;
	
	private String buildLogPrefix(){
		StringBuffer logPrefix=new StringBuffer();
		logPrefix.append("FNT[").append(tag).append("]");
		logPrefix.append("(").append(requestCount).append(") ");
		return logPrefix.toString();
	}
	
	public FileDownloadThread(Service service,String tag){
		
		this.service = service;
		
		this.cancelled = false;
		this.tag = tag;
		
		state = 0;
		requestCount = 0;
		
		request = new FileDownload();
		
		setDaemon(true);
		// The thread starts polling as soon as it is constructed; as a daemon it does not keep the
		// process alive.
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
	private int downloadData(){
		
		LogUtils.logInfo("SDK_DATASERVICE", "FileDownloadService : " + buildLogPrefix() + "getData : " + request.toString());
		
		// Marks the start of the current timing interval. It is reset after each saved chunk, so
		// getTime adds up only the time spent fetching.
		long now = System.currentTimeMillis();
		
		// The response echoes the request's identifiers. Error codes, also returned: 0 success, 1
		// incomplete record, 2 network failure, 3 exception, 4 no record, 5 record not in the
		// prepared state.
		FileDownloadResp resp = new FileDownloadResp();
		resp.seqId = request.seqId;
		resp.groupId = request.groupId;
		resp.groupIdx = request.groupIdx;
		resp.userId = request.userId;
		resp.type = request.type;
		resp.dataId = request.dataId;
		resp.error = 0;
		resp.errorCause = "";
		
		DownloadInfo di = new DownloadInfo();
		
		try{
			
			// Fills di with the record matching user, type and dataId; an id of 0 or less
			// afterwards is treated as no record.
			DownloadInfoDao.loadDownloads(service.getContentResolver(), request.userId, request.type, request.dataId, di);
			LogUtils.logInfo("SDK_DATASERVICE", "getDownloadInfo : " + di.toString());
			
			if(di.id>0){
				
				if(di.status==2){//已准备
					
					// A download without a URL, directory or file name cannot proceed, so the
					// record is marked failed and saved.
					if(TextUtils.isEmpty(di.url) || TextUtils.isEmpty(di.savePath) || TextUtils.isEmpty(di.saveFileName)){//记录不正确
						
						di.status = 5;//下载出错
						di.statusTime = System.currentTimeMillis();
						di.updateTime = System.currentTimeMillis();
						
						DownloadInfoDao.saveDownload(service.getContentResolver(), di);
						
						resp.error = 1;
						resp.errorCause = "记录数据不正确";
					}else{
						
						String savePath = PathUtils.joinPath(di.savePath, di.saveFileName);
						
						File tf = new File(savePath);
						// The file on disk, not the stored size, decides where to resume; a
						// missing file or a directory restarts from zero.
						if(tf.exists() && !tf.isDirectory()){
							di.currentSize = tf.length();
						}else{
							di.currentSize = 0;
							di.getTime = 0;
						}
						
						// An unknown total, or a file already as large as the total, restarts the
						// download and asks the server for the length again.
						if(di.fileSize<=0 || di.currentSize>=di.fileSize){
							//重新获得文件大小
							di.currentSize = 0;
							di.getTime = 0;
							
							di.fileSize = HttpUtils.getRemoteFileLength(di.url);
							
						}
						
						di.status = 3;//下载中
						di.statusTime = System.currentTimeMillis();
						di.updateTime = System.currentTimeMillis();
						// Saved before any transfer, so the record shows downloading while ranges
						// are fetched.
						DownloadInfoDao.saveDownload(service.getContentResolver(), di);
						
						// A positive length enables ranged fetching; otherwise the whole body is
						// fetched in one GET.
						if(di.fileSize>0){
							
							int reloadTimes = 0;
							
							// Ends on cancel, on completion through break, or after three empty
							// responses. reloadTimes is never reset, so it counts three failures
							// in total, not three in a row.
							while(!cancelled && reloadTimes<3){
								
								//每次下载100KB的区间
								long dwl = di.currentSize;
								// Ranges are inclusive and 102400 bytes long. For fileSize 250000
								// starting at zero: 0-102399, 102400-204799, then 204800-249999
								// after clamping to fileSize-1.
								long dwr = dwl+102399;
								
								if(dwr>=di.fileSize){
									dwr = di.fileSize-1;
								}
								
								byte[] bytes = HttpUtils.downloadRange(di.url, dwl, dwr);
								if(bytes!=null && bytes.length>0){
									
									//返回长度超过请求区间，视为返回了完整文件
									boolean whole = bytes.length>(dwr-dwl+1);
									
									File file = FileUtils.createFile(savePath);
									
									FileOutputStream fos;
									// A fresh start or a whole-file response overwrites the file;
									// otherwise the bytes are appended to what is already there.
									if(di.currentSize==0 || whole){
										fos = new FileOutputStream(file, false);
									}else{
										fos = new FileOutputStream(file,true);
									}
									
									fos.write(bytes);
									fos.flush();
									
									fos.close();
									
									// For a whole-file response the body length becomes the size;
									// otherwise it is the range start plus the bytes received,
									// e.g. 102400+102400=204800.
									di.currentSize = whole ? bytes.length : dwl+bytes.length;
									
									//update the info 
									if(di.currentSize<di.fileSize)
										di.status = 3;//下载中
									else
										di.status = 4;//下载完成
									
									di.statusTime = System.currentTimeMillis();
									// Adds only the time since the last saved chunk to the stored
									// total.
									di.getTime = di.getTime+System.currentTimeMillis()-now;
									di.updateTime = System.currentTimeMillis();
									DownloadInfoDao.saveDownload(service.getContentResolver(), di);
									
									//build the response
									resp.url = di.url;
									resp.fileName = di.fileName;
									resp.showName = di.showName;
									resp.saveFilePath = di.savePath;
									resp.saveFileName = di.saveFileName;
									resp.currSize = di.currentSize;
									resp.fileSize = di.fileSize;
									resp.status = di.status;
									resp.statusTime = di.statusTime;
									resp.getTime = di.getTime;
									
									now = System.currentTimeMillis();
									
									// Completion breaks before the progress message, so the
									// finished state reaches the handler only through the final
									// message below.
									if(di.currentSize>=di.fileSize){
										break;
									}
									
									//notify the partly completed
									if(request.handler!=null){
										Message msg = Message.obtain();
										msg.what = 32771;
										msg.obj = resp;
										request.handler.sendMessage(msg);
									}
									
								}else{
									reloadTimes++;
								}
							}
							
							// Also reached after a cancel or three failures; any shortfall is
							// reported as a network error.
							if(di.currentSize<di.fileSize){
								//download error
								di.status = 5;//下载出错
								di.statusTime = System.currentTimeMillis();
								di.updateTime = System.currentTimeMillis();
								DownloadInfoDao.saveDownload(service.getContentResolver(), di);
								
								resp.error = 2;
								resp.errorCause = "网络异常,读取数据失败！";
							}
							
						}else{
							
							// With no known length, the whole body is written at once, and its
							// length becomes both the current and the total size.
							byte[] bytes = HttpUtils.httpGet(di.url);
							if(bytes!=null && bytes.length>0){
								
								File file = FileUtils.createFile(savePath);
								
								FileOutputStream fos = new FileOutputStream(file, false);
								fos.write(bytes);
								fos.flush();
								
								fos.close();
								
								di.currentSize = bytes.length;
								di.fileSize = bytes.length;
								
								di.status = 4;//下载完成
								di.statusTime = System.currentTimeMillis();
								di.getTime = System.currentTimeMillis()-now;
								di.updateTime = System.currentTimeMillis();
								
								DownloadInfoDao.saveDownload(service.getContentResolver(), di);
								
								//build the response
								
								resp.url = di.url;
								resp.fileName = di.fileName;
								resp.showName = di.showName;
								resp.saveFilePath = di.savePath;
								resp.saveFileName = di.saveFileName;
								resp.currSize = di.currentSize;
								resp.fileSize = di.fileSize;
								resp.status = di.status;
								resp.statusTime = di.statusTime;
								resp.getTime = di.getTime;
								
							}else{
								//download error
								di.status = 5;//下载出错
								di.statusTime = System.currentTimeMillis();
								di.updateTime = System.currentTimeMillis();
								DownloadInfoDao.saveDownload(service.getContentResolver(), di);
								
								resp.error = 2;
								resp.errorCause = "网络异常,读取数据失败！";
							}
							
							
						}
						
					}
					
				}else{
					resp.error = 5;
					resp.errorCause = "记录状态不正确";
				}
				
			}else{
				resp.error = 4;
				resp.errorCause = "下载记录不存在";
			}
			
		}catch(Exception e){
			// Only a record that was loaded is marked failed; an exception before loading leaves
			// storage untouched.
			if(di.id>0){
				//download error
				di.status = 5;//下载出错
				di.statusTime = System.currentTimeMillis();
				di.updateTime = System.currentTimeMillis();
				DownloadInfoDao.saveDownload(service.getContentResolver(), di);
			}
			resp.error = 3;
			resp.errorCause = e.getMessage();
			e.printStackTrace();
		}
		
		// Each call ends with one message to the handler, on success or failure, after any
		// progress messages.
		if(request.handler!=null){
			Message msg = Message.obtain();
			msg.what = 32771;
			msg.obj = resp;
			request.handler.sendMessage(msg);
		}
		
		if(resp.error==0)
			LogUtils.logInfo("SDK_DATASERVICE", "FileDownloadService : " + buildLogPrefix() + "getData end : " + resp.toString());
		else
			LogUtils.logError("SDK_DATASERVICE", "FileDownloadService : " + buildLogPrefix() + "getData error : " + resp.toString());
		
		return resp.error;
	}
	
	/**
	 * interrupt wakes the worker from sleep, and the resulting InterruptedException ends run. A
	 * range loop in progress checks the flag before its next range.
	 */
	public void cancel(){
		cancelled = true;
		
		interrupt();
	}
	
	/**
	 * Accepts only when idle and returns false while a request waits or runs. The caller's object
	 * is copied, so the caller may reuse it afterwards.
	 */
	public boolean submitRequest(FileDownload request){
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
				
				// While idle, checks every 300 ms; after a task, waits 30 ms before checking
				// again.
				if(tryStartTask()){
					
					requestCount++;
					
					downloadData();
					
					// Runs only after downloadData returns, so submitRequest is refused for the
					// whole download.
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
