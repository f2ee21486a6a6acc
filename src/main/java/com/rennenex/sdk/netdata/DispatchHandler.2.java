package com.rennenex.sdk.netdata;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class DispatchHandler extends Handler{
    WeakReference<NetDispatchThread> owner = null;
    
    public DispatchHandler(NetDispatchThread owner)
    {
        this.owner = new WeakReference<NetDispatchThread>(owner);
    }
    
    @Override
    public void handleMessage(Message msg) {
        
        this.owner.get().dispatch(msg);
    }
}
