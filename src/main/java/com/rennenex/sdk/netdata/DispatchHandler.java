package com.rennenex.sdk.netdata;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**调度器handler
 */


class DispatchHandler extends Handler{
    WeakReference<NetdataDispatcher> owner;

    public DispatchHandler(NetdataDispatcher dispatcher){
        owner =  new WeakReference<NetdataDispatcher>(dispatcher);
    }


    public void handleMessage(Message message){
        owner.get().handleRequest(message);
    }
}
