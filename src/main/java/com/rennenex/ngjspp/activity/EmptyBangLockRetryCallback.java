/*
 * Dialog button callback whose onClick performs no action at all.
 */
package com.rennenex.ngjspp.activity;

import com.rennenex.sdk.uiutils.DialogButtonListener;

class EmptyBangLockRetryCallback implements DialogButtonListener {
  EmptyBangLockRetryCallback(BangLockActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick() {

  }

  final BangLockActivity activity;
}
