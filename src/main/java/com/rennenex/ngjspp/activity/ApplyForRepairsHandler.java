/*
 * Handler that forwards each message's what code to the activity's dispatchMessage on this
 * handler's looper; the message object is dropped.
 */
package com.rennenex.ngjspp.activity;

import android.os.Handler;
import android.os.Message;

class ApplyForRepairsHandler extends Handler {
    final ApplyForRepirsActivity activity;

    ApplyForRepairsHandler(ApplyForRepirsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.dispatchMessage(msg.what);
    }
}
