/*
 * Mirrors the bound Bluetooth service into the activity's binder field: set on connect, followed
 * by a toast, and set to null on disconnect, so code using binder must expect null.
 */
package com.rennenex.ngjspp.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.rennenex.ngjspp.service.BluetoothService.BluetoothBinder;

class BluetoothActivityServiceConnection implements ServiceConnection {
  BluetoothActivityServiceConnection(BluetoothActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onServiceConnected(ComponentName name, IBinder binder) {
    activity.binder = (BluetoothBinder) binder;
    activity.showServiceConnectedToast();
  }

  @Override
  public void onServiceDisconnected(ComponentName name) {
    activity.binder = null;
  }

  final BluetoothActivity activity;
}
