/*
 * A Handler that passes every message it receives straight to the owning BangLockActivity's
 * dispatchMessage method.
 */
package com.rennenex.ngjcpm.activity;

import android.os.Handler;
import android.os.Message;

class BangLockHandler extends Handler {

    final BangLockActivity activity;

    BangLockHandler(BangLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.dispatchMessage(msg);
    }
}
