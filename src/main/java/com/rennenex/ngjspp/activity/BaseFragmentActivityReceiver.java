/*
 * Forwards every broadcast it receives, unchanged, to the fragment activity's handleBroadcast;
 * which actions arrive is decided where the receiver is registered.
 */
package com.rennenex.ngjspp.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class BaseFragmentActivityReceiver extends BroadcastReceiver {
  BaseFragmentActivityReceiver(BaseFragmentActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    activity.handleBroadcast(context, intent);
  }

  final BaseFragmentActivity activity;
}
