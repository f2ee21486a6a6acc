/*
 * Android service that owns three dispatch threads, one each for image, command and file-download
 * messages, and routes each posted Message to one of them by its what code. The static post method
 * is the only way in. Until a service instance exists, messages wait in a static list. onCreate
 * starts the dispatchers, publishes the instance and replays the list in order. onDestroy
 * unpublishes the instance before shutting the threads down, so later posts queue again.
 */
package com.rennenex.ngjspp.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Message;

import com.rennenex.sdk.netdata.FileDownloadDispatcher;
import com.rennenex.sdk.netdata.NetDispatchThread;
import com.rennenex.sdk.netdata.NetdataDispatcher;
import com.rennenex.sdk.utils.LogUtils;

import java.util.ArrayList;

/**
 * 数据服务：承载命令、图片、文件下载三个分发线程；
 * 服务启动前发出的请求先保存，启动后依次分发
 */
public class CmdDataService extends Service {
    private static final String TAG = "CmdDataService";
    /**
     * Read and written only under the class lock, so post, onCreate and onDestroy see a consistent
     * value.
     */
    private static CmdDataService instance = null;
    /**
     * Holds messages posted while no service exists. They are flushed in arrival order, then
     * cleared.
     */
    private static final ArrayList<Message> pendingMessages = new ArrayList<Message>();

    private NetdataDispatcher cmdDispatcher;
    private NetDispatchThread imgDispatcher;
    private FileDownloadDispatcher fileDispatcher;

    // 分发请求：1 图片，2 命令，3 文件下载
    public static synchronized void post(Message msg) {
        // A static synchronized method locks the class, which is the same lock as the blocks in
        // onCreate and onDestroy, so a message cannot fall between the null check and the flush.
        if (instance == null) {
            pendingMessages.add(msg);
        } else {
            instance.dispatch(msg);
        }
    }

    private void dispatch(Message msg) {
        // A what value other than 1, 2 or 3 is dropped silently.
        switch (msg.what) {
            case 1:
                imgDispatcher.enqueue(msg);
                break;
            case 2:
                cmdDispatcher.post(msg);
                break;
            case 3:
                fileDispatcher.enqueue(msg);
                break;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.logInfo(TAG, "CmdDataService is created!");
        // All three dispatchers are started before the instance is published, so dispatch never
        // reaches a null dispatcher.
        cmdDispatcher = new NetdataDispatcher(this);
        cmdDispatcher.startLooper();
        imgDispatcher = new NetDispatchThread(this);
        imgDispatcher.startLooper();
        fileDispatcher = new FileDownloadDispatcher(this);
        fileDispatcher.startLooper();

        synchronized (CmdDataService.class) {
            instance = this;
            for (Message msg : pendingMessages) {
                dispatch(msg);
            }
            pendingMessages.clear();
        }
    }

    @Override
    public void onDestroy() {
        LogUtils.logInfo(TAG, "CmdDataService is destroyed!");
        synchronized (CmdDataService.class) {
            // Only clears the instance if it is this service, so a newer instance is left in
            // place.
            if (instance == this) instance = null;
        }
        cmdDispatcher.shutdown();
        imgDispatcher.shutdown();
        fileDispatcher.shutdown();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
