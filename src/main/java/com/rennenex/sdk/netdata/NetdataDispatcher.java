/*
 * Runs a looper thread that receives request messages and hands each one to a fixed pool of five
 * worker threads. Callers first call startLooper, which blocks until run has created the looper
 * and handler under the shared lock, and then post messages; post returns false before that point.
 * handleRequest runs on the looper thread and blocks it until some worker is idle, so later
 * messages wait in the queue. Invalid requests never reach a worker and get an error response
 * straight away.
 */
package com.rennenex.sdk.netdata;

import android.app.Service;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.rennenex.sdk.netdata.message.CmdNetdata;
import com.rennenex.sdk.netdata.message.CmdNetdataResp;
import com.rennenex.sdk.utils.LogUtils;

/**调度器类
 */
public class NetdataDispatcher extends Thread{

    /**
     * 服务
     */
    private Service service;
    /**
     * 线程锁
     */
    private final Object lock = new Object();
    /**
     * 循环器
     */
    private Looper looper;
    /**
     * handler对象
     */
    private DispatchHandler handler;
    /**
     * dataWorker数组
     */
    private NetdataWorker[] workers;



    public NetdataDispatcher(Service service){
        this.service = service;
        // Each worker starts its own polling thread in its constructor, so the pool is live as
        // soon as this object exists.
        workers = new NetdataWorker[5];
        for(int i = 0; i < workers.length; i++)
            workers[i] = new NetdataWorker(this.service, "" + i);
    }

    /**把请求交给第一个空闲的工作线程
     */
    private synchronized boolean offerToWorker(CmdNetdata rl){
        boolean offer_service = false;
        for(int i = 0; i < workers.length; i++){
            // submit accepts only when that worker is idle, so the first idle worker in index
            // order takes the request.
            if(workers[i].submit(rl)){
                offer_service = true;
                break;
            }
        }
        return offer_service;
    }

    /**处理request
     */
    final void handleRequest(Message message){
        CmdNetdata rl = (CmdNetdata)message.obj;
        if(rl.isValid()){
            // Retries every 500 ms until a worker accepts; while all five are busy, this looper
            // thread stays in the loop.
            while(!offerToWorker(rl)){
                LogUtils.logWarn("SDK_DATASERVICE", "CmdNetdataService : CNS not idle thread : " + message.toString());
                SystemClock.sleep(500L);
            }
        }else{
            CmdNetdataResp resp = new CmdNetdataResp();
            resp.seqId = rl.seqId;
            resp.userId = rl.userId;
            resp.dataId = rl.dataId;
            resp.cacheGroup = rl.cacheGroup;
            resp.cmdId = rl.cmdId;
            // Error 1 marks a request that failed isValid; the 32770 code below is the same
            // data-response code the workers send.
            resp.error = 1;
            resp.errorCause = "";
            resp.byteData =  null;
            resp.readCache = false;
            resp.saveCache = false;
            resp.completionTime = System.currentTimeMillis();
            resp.getTime = 0L;
            if(rl.handler != null){
                Message msg = Message.obtain();
                // 数据响应消息
                msg.what = 32770;
                msg.obj = resp;
                rl.handler.sendMessage(msg);
            }
            LogUtils.logError("SDK_DATASERVICE", "CmdNetdataService : CNS MsgCmdNetdata checkData error : " + resp.toString());
        }
    }

    public void startLooper(){
        if(looper == null){
            setDaemon(true);
            new Thread(this).start();
            synchronized(lock){
                // A loop rather than a single wait, so a wakeup that comes before run has set
                // looper leads to another wait.
                while(looper == null){
                    try{
                        lock.wait();
                    }catch(InterruptedException ex){
                        // 忽略中断，继续等待循环器就绪
                    }
                }
            }
        }
    }

    public synchronized boolean post(Message message){
        boolean success = false;
        if(handler != null){
            handler.sendMessage(message);
            success = true;
        }
        return success;
    }

    public void shutdown(){
        for(int i = 0; i < workers.length; i++)
            workers[i].stopWorker();
        looper.quit();
        interrupt();
    }


    public void run(){
        try{
            synchronized(lock){
                Looper.prepare();
                looper = Looper.myLooper();
                handler = new DispatchHandler(this);
                lock.notifyAll();
            }
            Looper.loop();
        }catch(Exception ex){
            ex.printStackTrace();
        }

    }
}
