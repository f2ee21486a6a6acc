/*
 * Polling worker thread that executes one data request at a time and reports the result to the
 * request's handler. The dispatcher calls submit, which under the lock moves the worker from idle
 * (0) to pending (1) and fills the worker's own request object. run then claims the request with
 * tryStart (1 to 2), calls processRequest, and setIdle returns the worker to 0. processRequest
 * does one of three things: sleeps for a timing command, serves a usable command-cache file, or
 * posts the command over HTTP. In the HTTP case it parses the TYPE and DATA tags, decrypts the
 * data and may write the result back to the cache.
 */
package com.rennenex.sdk.netdata;

import android.app.Service;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;

import com.rennenex.sdk.cache.CacheDataStore;
import com.rennenex.sdk.cache.CacheInfo;
import com.rennenex.sdk.cache.FileCache;
import com.rennenex.sdk.netdata.message.CmdNetdata;
import com.rennenex.sdk.netdata.message.CmdNetdataResp;
import com.rennenex.sdk.utils.AesUtils;
import com.rennenex.sdk.utils.HttpUtils;
import com.rennenex.sdk.utils.LogUtils;

import java.io.UnsupportedEncodingException;

/**获取数据的线程类，每个实例持有自己的请求和锁
 */
public class NetdataWorker extends Thread{
    /**
     * 锁，用于互斥访问状态和请求
     */
    private final Object mlock = new Object();
    /**
     * 线程停止
     */
    private boolean stopped = false;
    /**
     * 线程序列编号标识
     */
    private String tag;
    /**
     * 0设备空闲、1有数据请求等待处理、2已经在处理中
     */
    private int state = 0;
    /**
     * 当前待处理的数据请求
     */
    private CmdNetdata request;
    /**
     * 服务对象
     */
    private Service service;
    /**
     * 记录处理的次数
     */
    private int index_count = 0;



    public NetdataWorker(Service srv, String t) {
        service = srv;
        stopped = false;
        tag = t;
        state = 0;
        index_count = 0;
        request = new CmdNetdata();
        // Daemon, so the workers do not keep the process alive; the thread starts polling at once
        // with state 0.
        setDaemon(true);
        start();
    }

    private String tagPrefix(){
        // Example: tag 2 after seven handled requests gives CNT[2](7) followed by a space.
        return new StringBuffer().append("CNT[").append(tag).append("]").append("(").append(index_count).append(") ").toString();

    }

    private boolean tryStart(){
        boolean can_start = true;
        synchronized(mlock){
            // Only a pending request is claimed; moving to 2 keeps submit from overwriting request
            // while it is processed outside the lock.
            if(state == 1){
                state = 2;
            }else{
                can_start = false;
            }
        }
        return can_start;
    }

    private void setIdle(){
        synchronized(mlock){
            state = 0;
        }
    }

    private int processRequest() {
        long start_millis = System.currentTimeMillis();
        CmdNetdataResp resp = new CmdNetdataResp();
        resp.seqId = request.seqId;
        resp.userId = request.userId;
        resp.dataId = request.dataId;
        resp.partId = request.partId;
        resp.cacheGroup = request.cacheGroup;
        resp.cmdId = request.cmdId;
        resp.error = 0;
        resp.errorCause = "";
        resp.byteData =  null;
        resp.readCache = false;
        resp.saveCache = false;
        resp.cacheVerNum = -1L;
        resp.cacheFileName = "";
        resp.cacheTime = -1L;
        CacheInfo ci = new CacheInfo();
        // The my_on_time command does no I/O. It sleeps partId milliseconds and then replies with
        // error 0 and no data; for example, partId 2000 delays the response by two seconds.
        if (!TextUtils.isEmpty(request.cmdId) && request.cmdId
                .equalsIgnoreCase("my_on_time")) {
            if (request.partId > 0) {
                SystemClock.sleep(request.partId);
            }
        } else {
            try {
                if (request.readCache) {
                    // Looks up the row for this user, data and part in the command cache table
                    // (type 0), filling ci.
                    CacheDataStore.queryCache(service.getContentResolver(),
                            0, request.userId, request.dataId, request.partId, ci);
                    LogUtils.logInfo("SDK_DATASERVICE", "getCacheInfo : " + ci.toString());
                    if (ci.isUsable(request.cacheVerNum, request.cacheValidTime)) {
                        resp.byteData = FileCache.getInstance().read(request.cacheGroup, ci.cacheFileName);
                        // A missing or empty cache file leaves byteData null, so the request falls
                        // through to the network below.
                        if (resp.byteData != null) {
                            if (request.cacheCrypto) {
                                // Cache files written with cacheCrypto hold Base64 AES text, so
                                // the bytes are turned back into plain data before use.
                                resp.byteData = AesUtils.decryptFromBase64(request.cacheSecretKey, new String(resp.byteData)).getBytes();
                            }
                            resp.cacheVerNum = ci.verNum;
                            resp.cacheFileName = ci.cacheFileName;
                            resp.cacheTime = ci.cacheTime;
                            resp.readCache = true;
                            LogUtils.logInfo("SDK_DATASERVICE", "use_cache : " + ci.toString());
                        }
                    }
                }
                if (resp.byteData == null) {
                    String cmd = request.cmdData;
                    if (request.cmdCrypto) {
                        cmd = AesUtils.encryptToBase64(request.cmdSecretKey, cmd);
                    }
                    LogUtils.logInfo("SDK_DATASERVICE", request.cmdUrl);
                    // The command, encrypted if cmdCrypto is set, is wrapped in REQ tags and sent
                    // as the form body to cmdUrl.
                    cmd = "<REQ>" + cmd + "</REQ>";
                    byte[] rdata = HttpUtils.postForm(request.cmdUrl, cmd);
                    String type = this.extractType(rdata);
                    resp.byteData = this.extractData(rdata);
                    // Error 2: the reply lacked a TYPE tag or a non-empty DATA section.
                    if (type == null || resp.byteData == null || resp.byteData.length <= 0) {
                        resp.error = 2;
                        resp.errorCause = "";
                    } else {
                        String secretKey = "";
                        // TYPE picks the key: 0 uses defSecretKey, 1 uses cmdSecretKey and is
                        // accepted only when the command was encrypted, 2 uses no key, and any
                        // other value is error 1.
                        if (type.equalsIgnoreCase("0")) {
                            secretKey = request.defSecretKey;
                        } else if (type.equalsIgnoreCase("1")) {
                            if (request.cmdCrypto) {
                                secretKey = request.cmdSecretKey;
                            } else {
                                resp.error = 1;
                                resp.errorCause = "";
                            }
                        } else if (!type.equalsIgnoreCase("2")) {
                            resp.error = 1;
                            resp.errorCause = "";
                        }
                        if (resp.error == 0) {
                            String sdata = new String(resp.byteData);
                            // With a key, the DATA text is AES-decrypted from Base64; with an
                            // empty key (type 2, or an empty default key) it is only
                            // Base64-decoded.
                            if (!TextUtils.isEmpty(secretKey)) {
                                sdata = AesUtils.decryptFromBase64(secretKey, sdata);
                                resp.byteData = sdata.getBytes();
                            } else {
                                resp.byteData = Base64.decode(sdata, 0);
                            }
                            // Saving stores the database row first and then the file. The file
                            // name is dataId_partId, so data news part 3 becomes news_3, inside
                            // the cacheGroup folder.
                            if (request.saveCache) {
                                ci.type = 0;
                                ci.rowId = 0L;
                                ci.userId = request.userId;
                                ci.dataId = request.dataId;
                                ci.partId = request.partId;
                                ci.fileName = "";
                                // A stored version of -1 passes isUsable only when the reader
                                // passes a negative cacheVerNum, since a non-negative one must
                                // equal it.
                                ci.verNum = -1L;
                                ci.cacheFileName = request.dataId + "_" + ci.partId;
                                ci.cacheTime = System.currentTimeMillis();
                                LogUtils.logInfo("SDK_DATASERVICE", "setCacheInfo : " + ci.toString());
                                CacheDataStore.saveCache(service.getContentResolver(),
                                        0, ci);
                                // The file is encrypted with cacheSecretKey when cacheCrypto is
                                // set, matching the decrypt step on the read path.
                                if (request.cacheCrypto) {
                                    sdata = new String(resp.byteData);
                                    sdata = AesUtils.encryptToBase64(request.cacheSecretKey, sdata);
                                    FileCache.getInstance().write(request.cacheGroup, ci.cacheFileName, sdata.getBytes());
                                } else {
                                    FileCache.getInstance().write(request.cacheGroup, ci.cacheFileName, resp.byteData);
                                }
                                resp.cacheVerNum = ci.verNum;
                                resp.cacheFileName = ci.cacheFileName;
                                resp.cacheTime = ci.cacheTime;
                                resp.saveCache = true;
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                // Any exception in cache or network handling becomes error 3 with its message, and
                // the response is still sent.
                resp.error = 3;
                resp.errorCause = ex.getMessage();
                ex.printStackTrace();
            }
        }
        resp.completionTime = System.currentTimeMillis();
        // getTime is the elapsed milliseconds for the whole request, including any cache, network
        // or sleep time.
        resp.getTime = resp.completionTime - start_millis;
        // Without a handler the result is only logged.
        if(request.handler != null) {
            Message message = Message.obtain();
            // 数据响应消息
            message.what = 32770;
            message.obj = resp;
            request.handler.sendMessage(message);
        }
        if (resp.error == 0) {
            LogUtils.logInfo("SDK_DATASERVICE", "CmdNetdataService : " + this.tagPrefix() + "getData end : " + resp.toString());
        } else {
            LogUtils.logError("SDK_DATASERVICE", "CmdNetdataService : " + this.tagPrefix() + "getData error : " + resp.toString());
        }
        // run ignores this code; callers learn the outcome from the message.
        return resp.error;


    }



    /**获取type
     */
    public String extractType(byte[] sdata){
        String type = null;
        if (sdata != null) {
            String sval = null;
            try {
                sval = new String(sdata, "utf-8");
            } catch (UnsupportedEncodingException ex) {
                return type;
            }
            if (!TextUtils.isEmpty(sval)) {
                String token1 = "<TYPE>";
                String token2 = "</TYPE>";
                int idx1 = sval.lastIndexOf(token1);
                if (idx1 >= 0) {
                    int idx2 = sval.lastIndexOf(token2);
                    // Uses the last tag pair. For example, for a reply that starts with 1 between
                    // the TYPE tags, idx1 is 0 and becomes 6 after the six-character opening tag,
                    // idx2 is 7, so the type is 1. A closing tag placed before the opening one
                    // yields null.
                    if (idx2 >= 0 && idx1 <= idx2) {
                        idx1 += token1.length();
                        type = sval.substring(idx1, idx2);
                    }
                }
            }
        }
        return type;
    }

    public void stopWorker(){
        // Setting stopped ends the loop at its next check, and interrupt wakes the thread from its
        // sleep so it stops without waiting out the poll interval.
        stopped = true;
        interrupt();
    }

    /**提交request请求
     */
    public boolean submit(CmdNetdata mreq){
        boolean has_set = true;
        synchronized(mlock){
            // Only an idle worker takes a request; a pending or running one refuses, which makes
            // the dispatcher try the next worker.
            if(state == 0){
                state = 1;// 0设备空闲、1有数据请求等待处理、2已经在处理中
                // The caller's request is handed to copyFrom on the worker's own request object
                // instead of being stored directly.
                request.copyFrom(mreq);
            }else{
                has_set = false;
            }
        }
        return has_set;
    }


    /**获取data数据
     */
    public byte[] extractData(byte[] sdata){
        byte[] rdata = null;
        if (sdata != null) {
            String sval = null;
            try {
                sval = new String(sdata, "utf-8");
            } catch (UnsupportedEncodingException ex) {
                return rdata;
            }

            if (!TextUtils.isEmpty(sval)) {
                String token1 = "<DATA>";
                String token2 = "</DATA>";
                int idx1 = sval.lastIndexOf(token1);
                if (idx1 >= 0) {
                    int idx2 = sval.lastIndexOf(token2);
                    // Same last-tag rule as extractType; the DATA text is returned as bytes of the
                    // default charset, still Base64 text for processRequest to decode.
                    if (idx2 >= 0 && idx1 <= idx2) {
                        idx1 += token1.length();
                        String nval = sval.substring(idx1, idx2);
                        rdata = nval.getBytes();
                    }
                }
            }
        }
        return rdata;
    }


    public void run(){
        try {
            while (!stopped) {
                // Polls every 300 ms while idle and pauses 30 ms after each request; index_count
                // counts handled requests for the log prefix.
                if (tryStart()) {
                    index_count++;
                    processRequest();
                    setIdle();
                    Thread.sleep(30L);
                } else {
                    Thread.sleep(300L);
                }

            }
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
    }

}
