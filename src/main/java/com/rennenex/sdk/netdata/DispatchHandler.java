/*
 * Handler that forwards each message to its owner: with a thread owner it calls that thread's
 * dispatch, otherwise the dispatcher's handleRequest. Both owners are held by weak references, so
 * the handler does not keep them alive.
 */
package com.rennenex.sdk.netdata;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**调度器handler
 */


class DispatchHandler extends Handler{
    WeakReference<NetdataDispatcher> owner;
    WeakReference<NetDispatchThread> threadOwner = null;

    public DispatchHandler(NetdataDispatcher dispatcher){
        owner =  new WeakReference<NetdataDispatcher>(dispatcher);
    }

    public DispatchHandler(NetDispatchThread owner)
    {
        this.threadOwner = new WeakReference<NetDispatchThread>(owner);
    }


    public void handleMessage(Message message){
        if (threadOwner != null) {
            this.threadOwner.get().dispatch(message);
            return;
        }
        owner.get().handleRequest(message);
    }
}
