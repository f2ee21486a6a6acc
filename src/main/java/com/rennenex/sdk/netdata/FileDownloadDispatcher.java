/*
 * Runs a looper thread that takes file download requests and hands each valid one to the first
 * idle worker in a fixed pool of five FileDownloadThread instances. A caller must call startLooper
 * before enqueue, which returns false until the looper thread has created its handler. Each
 * request is checked against its stored download record and marked ready (status 2) before it is
 * dispatched. A request that fails validation, or whose record is missing or not in status 1, gets
 * an error response sent straight back through the request's handler with message code 32771.
 */
package com.rennenex.sdk.netdata;

import android.app.Service;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.rennenex.sdk.download.DownloadInfo;
import com.rennenex.sdk.download.DownloadInfoDao;
import com.rennenex.sdk.netdata.message.FileDownload;
import com.rennenex.sdk.netdata.message.FileDownloadResp;
import com.rennenex.sdk.utils.LogUtils;

/**
 * 文件下载分发器，可以管理多个文件下载线程
 *
 */
public class FileDownloadDispatcher extends Thread {
	
	private final Object 		lock = new Object();
	private Service 			service;
	
	private Looper 				looper;
	private MessageDispatchHandler messageHandler;
	
	/**
	 * 下载参与运算的线程
	 */
	private FileDownloadThread[]	workers;
	
	public FileDownloadDispatcher(Service service){
		this.service = service;
		
		// Each worker starts its own polling thread in its constructor, so all five are running
		// once this constructor returns.
		workers = new FileDownloadThread[5];
		
		for(int i=0;i<workers.length;i++){
			workers[i] = new FileDownloadThread(this.service,"T"+i);
		}
		
	}
	
	/**
	 * 根据空闲情况分发请求
	 * @param request 请求对象
	 * @return true：分发成功；false：分发失败
	 */
	private synchronized boolean dispatchToWorker(FileDownload request){
		boolean dispatched = false;
		
		
		// Workers are tried in index order, so T0 takes a request whenever it is idle;
		// submitRequest copies the request into the worker, leaving the caller's object free to
		// reuse.
		for(int i=0;i<workers.length;i++){
			if(workers[i].submitRequest(request)){
				dispatched = true;
				break;
			}
		}
			
		return dispatched;
	}
	
	/**
	 * 分发数据的请求
	 * @param message 数据消息
	 */
	final void handleRequest(Message message){
		
		FileDownload msg = (FileDownload)message.obj;
		
		if(msg.isValid()){
			
			DownloadInfo di = new DownloadInfo();
			
			DownloadInfoDao.loadDownloads(service.getContentResolver(), msg.userId, msg.type, msg.dataId, di);
			LogUtils.logInfo("SDK_DATASERVICE", "getDownloadInfo : " + di.toString());
			
			if(di.id>0 && di.status==1){//记录有效

				//更新状态为准备
				di.status = 2;
				// The record is saved as status 2 before dispatch because the worker only
				// downloads records in status 2.
				DownloadInfoDao.saveDownload(service.getContentResolver(), di);
				
				// Blocks the looper thread, retrying every 500 ms until a worker is free, so later
				// queued requests wait behind this one.
				while(!this.dispatchToWorker(msg)){
					LogUtils.logInfo("SDK_DATASERVICE", "FileDownloadService : FNS not idle thread : " + message.toString());
					SystemClock.sleep(500);
				};
			}else{//数据错误或者错误已经不允许下载，直接返回
				
				FileDownloadResp resp = new FileDownloadResp();
				resp.seqId = msg.seqId;
				resp.groupId = msg.groupId;
				resp.groupIdx = msg.groupIdx;
				resp.userId = msg.userId;
				resp.type = msg.type;
				resp.dataId = msg.dataId;
				
				if(di.id<=0){
					resp.error = 4;
					resp.errorCause = "下载记录不存在";
				}else{
					resp.error = 5;
					resp.errorCause = "下载记录不允许操作";
				}
				
				if(msg.handler!=null){
					Message msg2 = Message.obtain();
					msg2.what = 32771;
					msg2.obj = resp;
					msg.handler.sendMessage(msg2);
				}
				
				LogUtils.logError("SDK_DATASERVICE", "FileDownloadService : FNS MsgFileDownload checkData error : " + resp.toString());
				
			}
			
		}else{
			FileDownloadResp resp = new FileDownloadResp();
			resp.seqId = msg.seqId;
			resp.groupId = msg.groupId;
			resp.groupIdx = msg.groupIdx;
			resp.userId = msg.userId;
			resp.type = msg.type;
			resp.dataId = msg.dataId;
			resp.error = 1;
			resp.errorCause = "数据格式错误";
			
			if(msg.handler!=null){
				Message msg2 = Message.obtain();
				msg2.what = 32771;
				msg2.obj = resp;
				msg.handler.sendMessage(msg2);
			}
			
			LogUtils.logInfo("SDK_DATASERVICE", "FileDownloadService : FNS MsgFileDownload checkData error : " + resp.toString());
		}
		
	}
	
	/**
	 * 确保Looper对象正常
	 */
	public void startLooper(){
		
		DownloadInfoDao.resetFailedDownloads(service.getContentResolver());
		
		// The first call starts run on a new thread and waits on lock until run has published the
		// looper and handler; later calls only reset failed downloads.
		if(looper==null){
			
			setDaemon(true);
			new Thread(this).start();
			
			synchronized(lock){
				while(looper==null){
					try {
						lock.wait();
					} catch (InterruptedException e) {
					}
				}
			}
			
		}
		
	}
	
	public synchronized boolean enqueue(Message msg){
		boolean success = false;
		
		if(messageHandler!=null){
			success = true;
			messageHandler.sendMessage(msg);
		}else{
			success = false;
		}
		
		return success;
	}
	
	/**
	 * 退出数据等待队列，准备消毁
	 */
	public void shutdown(){
		
		for(int i=0;i<workers.length;i++){
			workers[i].cancel();
		}
		
		// Requires startLooper to have run first, because looper is dereferenced here.
		looper.quit();
		
		interrupt();
	}
	
	@Override
	public void run(){
		
		try{
			
			// The looper and handler are set inside lock so the thread waiting in startLooper sees
			// them once notifyAll wakes it.
			synchronized(lock){
				
				Looper.prepare();
				
				looper = Looper.myLooper();
				
				messageHandler = new MessageDispatchHandler(this);
				
				lock.notifyAll();
				
			}
			
			Looper.loop();
			
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		
	}
	
	
	
}
