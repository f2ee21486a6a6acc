/*
 * Handles only message code 53481795, by asking the fragment activity to show its key check
 * dialog; every other code is ignored.
 */
package com.rennenex.ngjspp.activity;

import android.os.Message;

import com.rennenex.ngjspp.global.AppHandler;

class BaseFragmentActivityHandler extends AppHandler {
  BaseFragmentActivityHandler(BaseFragmentActivity activity) {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
      case 53481795:
        activity.showKeyCheckDialog();
        break;
    }
  }

  final BaseFragmentActivity activity;
}
