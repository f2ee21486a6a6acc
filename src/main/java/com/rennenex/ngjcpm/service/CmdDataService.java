/*
 * Runs two request dispatchers for the service's lifetime and hands each posted Message to one of
 * them by its what value. Both loopers start in onCreate and shut down in onDestroy. START_STICKY
 * asks the system to recreate the service if it is killed, and clients in the same process reach
 * post through the binder's getService.
 */
package com.rennenex.ngjcpm.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Message;

import com.rennenex.sdk.netdata.NetDispatchThread;
import com.rennenex.sdk.netdata.NetdataDispatcher;
import com.rennenex.sdk.utils.LogUtils;

/**
 * 数据服务: 把命令请求交给命令调度器, 把图片请求交给图片调度器
 */
public class CmdDataService extends Service
{
    /**
     * 本地绑定对象, 登录管理器通过它取得服务
     */
    public class CmdDataBinder extends Binder
    {
        public CmdDataService getService()
        {
            return CmdDataService.this;
        }
    }

    private final IBinder binder = new CmdDataBinder();
    private NetdataDispatcher cmdDispatcher;
    private NetDispatchThread imgDispatcher;

    @Override
    public void onCreate()
    {
        super.onCreate();
        LogUtils.logInfo("CmdDataService", "CmdDataService is created!");
        cmdDispatcher = new NetdataDispatcher(this);
        cmdDispatcher.startLooper();
        imgDispatcher = new NetDispatchThread(this);
        imgDispatcher.startLooper();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return binder;
    }

    @Override
    public void onDestroy()
    {
        LogUtils.logInfo("CmdDataService", "CmdDataService is destroyed!");
        cmdDispatcher.shutdown();
        imgDispatcher.shutdown();
        super.onDestroy();
    }

    /**
     * 发送请求: what=2 命令, what=1 图片
     */
    public boolean post(Message msg)
    {
        // Stays false for any what other than 1 or 2, so such messages are dropped without
        // dispatch.
        boolean result = false;
        if (msg.what == 2)
        {
            result = cmdDispatcher.post(msg);
        }
        else if (msg.what == 1)
        {
            result = imgDispatcher.enqueue(msg);
        }
        return result;
    }
}
