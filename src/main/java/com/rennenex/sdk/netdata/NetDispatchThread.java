/*
 * Runs a background Looper that receives image requests as Messages and hands each one to the
 * first of five ImageDownloadThread workers that accepts it. startLooper must be called first,
 * because it starts the thread that creates the handler used by enqueue. dispatch either waits
 * until a worker takes a valid request or replies at once with an error response for an invalid
 * one. shutdown cancels the workers and quits the Looper.
 */
package com.rennenex.sdk.netdata;

import android.app.Service;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.rennenex.sdk.netdata.message.ImgNetdata;
import com.rennenex.sdk.netdata.message.ImgNetdataResp;
import com.rennenex.sdk.utils.LogUtils;

public class NetDispatchThread extends Thread{
	private Service service = null;
	private Looper looper = null;
	private DispatchHandler handler = null;
    private final Object lock = new Object();
    
    private ImageDownloadThread[] workers = null;
    
	public NetDispatchThread(Service service)
	{
		this.service = service;
		this.workers = new ImageDownloadThread[5];
		for(int i=0;i<this.workers.length; i++)
		{
			this.workers[i] = new ImageDownloadThread(this.service, "T" + i);
		}
	}
	/**
	 * Tries the workers in index order and stops at the first whose submitRequest returns true, so
	 * lower indexes are offered work first. Returns false only when all five refuse.
	 */
	private synchronized boolean assignWorker(ImgNetdata data)
	{
        
		boolean bAssigned = false;
		for(int i=0;i<this.workers.length; i++)
		{
			if(this.workers[i].submitRequest(data))
			{
				bAssigned = true;
				break;
			}
		}
        
		return bAssigned;
	}
	/**
	 * Expects msg.obj to be an ImgNetdata.
	 */
	final void dispatch(Message msg)
	{
        ImgNetdata data = (ImgNetdata) msg.obj;
        
        if(data.isValid())
        {
            // 等待空闲的下载线程
            while(this.assignWorker(data) == false)
            {
                // There is no retry limit or timeout; the calling thread stays here, logging each
                // attempt, until a worker accepts.
                LogUtils.logWarn("SDK_DATASERVICE", "ImgNetdataService : INS not idle thread : " + msg.toString());
                SystemClock.sleep(500);
            }
        }
        else
        {
            // The request's identifying fields are echoed back with error 1, no bytes, zero fetch
            // time and both cache flags cleared.
            ImgNetdataResp resp = new ImgNetdataResp();
            resp.seqId = data.seqId;
            resp.userId = data.userId;
            resp.groupId = data.groupId;
            resp.groupIdx = data.groupIdx;
            resp.dataId = data.dataId;
            resp.cacheGroup = data.cacheGroup;
            resp.dataUrl = data.dataUrl;
            resp.error = 1;
            resp.errorCause = "数据格式错误！";
            resp.byteData = null;
            resp.readCache = false;
            resp.saveCache = false;
            resp.completionTime = System.currentTimeMillis();
            resp.getTime = 0;
            resp.retByteData = data.retByteData;
            // Without a handler the error is only logged; with one, the response goes out as
            // message code 32769.
            if(data.handler != null)
            {
                Message callbackMsg = Message.obtain();
                callbackMsg.what = 32769;
                callbackMsg.obj = resp;
                data.handler.sendMessage(callbackMsg);
            }
            
            LogUtils.logError("SDK_DATASERVICE", "ImgNetdataService : INS MsgImgNetdata checkData error : " + resp.toString());
        }
        
	}
	
	/**
	 * Returns at once if the looper is already set. Otherwise it waits on lock until run has set
	 * looper and handler, and an interrupt only resumes the wait.
	 */
	public void startLooper()
	{
		if (this.looper == null) 
		{
            setDaemon(true);
            new Thread(this).start();
            synchronized (lock) 
            {
                while (this.looper == null) 
                {
	                try 
	                {
	                	lock.wait();
					} 
	                catch (InterruptedException e) 
	                {
					}
                }
            }
        }
	}
	/**
	 * Returns false, and the message is dropped, until startLooper has set the handler.
	 */
	public synchronized boolean enqueue(Message msg)
	{
		if(this.handler != null)
		{
			this.handler.sendMessage(msg);
			return true;
		}
		
		return false;
	}
	public void shutdown()
	{
	    for(int i=0;i<this.workers.length; i++)
	    {
	        this.workers[i].cancel();
	    }
		this.looper.quit();
		this.interrupt();
	}
	@Override
	public void run() 
	{
		try{
			synchronized (lock) 
            {
				// Both fields are set inside the lock before notifyAll, so the waiter in
				// startLooper sees them when it wakes.
				Looper.prepare();
                looper = Looper.myLooper();
                handler = new DispatchHandler(this);
                
                lock.notifyAll();
            }
			
			Looper.loop();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
}
