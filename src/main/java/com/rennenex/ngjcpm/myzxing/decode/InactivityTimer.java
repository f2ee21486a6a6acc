/*
 * Finishes the activity once 5 * 60 * 1000 = 300000 ms pass without a call to onActivity. Each
 * call removes and reposts the callback to restart the countdown, and onPause or shutdown cancels
 * it. The Handler binds to the looper of the thread that constructs the timer.
 */
package com.rennenex.ngjcpm.myzxing.decode;

import android.app.Activity;
import android.os.Handler;

/**
 * 一段时间没有扫出结果时结束扫描界面
 */
public final class InactivityTimer implements Runnable {
    private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

    private final Activity activity;
    private final Handler handler = new Handler();

    public InactivityTimer(Activity activity) {
        this.activity = activity;
        onActivity();
    }

    public void onActivity() {
        handler.removeCallbacks(this);
        handler.postDelayed(this, INACTIVITY_DELAY_MS);
    }

    public void onPause() {
        handler.removeCallbacks(this);
    }

    public void onResume() {
        onActivity();
    }

    public void shutdown() {
        handler.removeCallbacks(this);
    }

    @Override
    public void run() {
        activity.finish();
    }
}
