/*
 * Message handler that holds the fragment activity only through a weak reference, so pending
 * messages do not keep it in memory; once it is collected, messages are dropped.
 */
package com.rennenex.ngjspp.activity;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class WeakBaseFragmentActivityHandler extends Handler {
  public WeakBaseFragmentActivityHandler(BaseFragmentActivity activity) {
    this.activityRef = new WeakReference<BaseFragmentActivity>(activity);
  }

  @Override
  public void handleMessage(Message msg) {
    if (activityRef != null) {
      BaseFragmentActivity activity = activityRef.get();
      if (activity != null) {
        // For every message, baseHandleMessage runs before the activity's own handleMessage.
        activity.baseHandleMessage(msg);
        activity.handleMessage(msg);
      }
    }
  }

  WeakReference<BaseFragmentActivity> activityRef;
}
