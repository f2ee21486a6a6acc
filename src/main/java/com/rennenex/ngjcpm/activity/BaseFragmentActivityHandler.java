/*
 * Handler for BaseFragmentActivity that keeps the activity only through a WeakReference, so
 * pending messages do not keep it alive. Each message goes to handleResetTimer first, then to
 * dispatchServiceMessage.
 */
package com.rennenex.ngjcpm.activity;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class BaseFragmentActivityHandler extends Handler {

    public BaseFragmentActivityHandler(BaseFragmentActivity basefragmentactivity) {
        activityRef = new WeakReference<>(basefragmentactivity);
    }

    @Override
    public void handleMessage(Message message) {
        BaseFragmentActivity basefragmentactivity;
        if (activityRef == null) return;
        basefragmentactivity = activityRef.get();
        // After the activity has been collected, any later message is silently dropped.
        if (basefragmentactivity == null) return;
        basefragmentactivity.handleResetTimer(message);
        basefragmentactivity.dispatchServiceMessage(message);
        return;
    }

    WeakReference<BaseFragmentActivity> activityRef;
}
