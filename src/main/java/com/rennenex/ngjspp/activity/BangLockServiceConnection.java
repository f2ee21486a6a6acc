/*
 * Keeps the activity's bluetoothBinder in step with the bound Bluetooth service: it is set on
 * connect, with a toast, and reset to null on disconnect.
 */
package com.rennenex.ngjspp.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.rennenex.ngjspp.service.BluetoothService.BluetoothBinder;

class BangLockServiceConnection implements ServiceConnection {
  BangLockServiceConnection(BangLockActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onServiceConnected(ComponentName className, IBinder service) {
    // 当绑定服务的时候调用该方法
    activity.bluetoothBinder = (BluetoothBinder) service;
    // The toast follows the assignment, so the binder is already set when the user sees it.
    activity.showConnectSuccessToast();
  }

  @Override
  public void onServiceDisconnected(ComponentName className) {
    // 服务连接断开时调用该方法
    activity.bluetoothBinder = null;
  }

  final BangLockActivity activity;
}
