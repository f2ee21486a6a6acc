/*
 * Passes every message that arrives on this handler straight to the activity's dispatchMessage,
 * with no filtering here.
 */
package com.rennenex.ngjspp.activity;

import android.os.Handler;
import android.os.Message;

class BangLockHandler extends Handler {
  BangLockHandler(BangLockActivity activity) {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg) {
    activity.dispatchMessage(msg);

  }

  final BangLockActivity activity;
}
