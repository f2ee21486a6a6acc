/*
 * Broadcast receiver that passes each broadcast's context and intent straight to
 * BaseFragmentActivity.onBroadcast, with no filtering or logging of its own.
 */
package com.rennenex.ngjcpm.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class BaseFragmentActivityReceiver extends BroadcastReceiver {

    BaseFragmentActivityReceiver(BaseFragmentActivity basefragmentactivity) {
        activity = basefragmentactivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.onBroadcast(context, intent);
    }

    final BaseFragmentActivity activity;
}
