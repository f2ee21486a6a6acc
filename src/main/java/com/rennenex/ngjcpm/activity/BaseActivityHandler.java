/*
 * Handler for BaseActivity that holds the activity only through a WeakReference, so queued
 * messages do not keep it alive. Each message goes first to handleResetTimer, then to
 * dispatchServiceMessage.
 */
package com.rennenex.ngjcpm.activity;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class BaseActivityHandler extends Handler {

    public BaseActivityHandler(BaseActivity baseactivity) {
        activityRef = new WeakReference<>(baseactivity);
    }

    @Override
    public void handleMessage(Message message) {
        BaseActivity baseactivity;
        if (activityRef == null) return;
        baseactivity = activityRef.get();
        // Once the activity has been collected, messages are dropped.
        if (baseactivity == null) return;
        baseactivity.handleResetTimer(message);
        baseactivity.dispatchServiceMessage(message);
        return;
    }

    WeakReference<BaseActivity> activityRef;
}
