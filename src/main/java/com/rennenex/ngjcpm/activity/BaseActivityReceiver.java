/*
 * Broadcast receiver that logs each receipt at error level, then hands the context and intent
 * unchanged to the activity's onBroadcast, where all handling happens.
 */
package com.rennenex.ngjcpm.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rennenex.sdk.utils.LogUtils;

class BaseActivityReceiver extends BroadcastReceiver {

    BaseActivityReceiver(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        LogUtils.logError("onReceive", "true");
        activity.onBroadcast(context, intent);
        return;
    }

    final BaseActivity activity;

}
