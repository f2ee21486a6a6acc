/*
 * Handler that polls every 30 seconds while its MainActivity lives, sending a check request only
 * when the user is logged in. The constructor posts the first check and each handled check posts
 * the next one. The chain stops once the activity is gone or finishing.
 */
package com.rennenex.ngjspp.activity;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 主界面助手：登录后定时查询待我验证的开锁申请
 */
class ActivityHelper extends Handler {
    private static final int CHECK_WHAT = 33685809;
    private static final long CHECK_INTERVAL = 30000;

    ActivityHelper(MainActivity activity) {
        this.activityRef = new WeakReference<MainActivity>(activity);
        sendEmptyMessageDelayed(CHECK_WHAT, CHECK_INTERVAL);
    }

    @Override
    public void handleMessage(Message msg) {
        // The weak reference lets the activity be collected while a delayed message is still
        // pending.
        MainActivity activity = activityRef.get();
        if (msg.what != CHECK_WHAT || activity == null || activity.isFinishing()) {
            return;
        }
        if (activity.getServiceManager().isLoggedIn()) {
            activity.sendCheckRequest();
        }
        sendEmptyMessageDelayed(CHECK_WHAT, CHECK_INTERVAL);
    }

    final WeakReference<MainActivity> activityRef;
}
