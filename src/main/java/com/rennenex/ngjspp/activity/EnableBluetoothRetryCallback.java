/*
 * On click, starts the system request to turn Bluetooth on and then binds the activity's Bluetooth
 * service.
 */
package com.rennenex.ngjspp.activity;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

import com.rennenex.sdk.uiutils.DialogButtonListener;

class EnableBluetoothRetryCallback implements DialogButtonListener {
  EnableBluetoothRetryCallback(BangLockActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick() {
    Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
    // Started with startActivity rather than for a result, so the bind below runs at once, without
    // waiting for the user's answer.
    activity.startActivity(enableBtIntent);
    activity.bindBluetoothService();
  }

  final BangLockActivity activity;
}
