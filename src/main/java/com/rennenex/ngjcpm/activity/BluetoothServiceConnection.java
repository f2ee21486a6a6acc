/*
 * Bound-service callback for MainActivity. On connect it casts the binder to BluetoothBinder,
 * stores it in the activity and calls onGestureIdle. On disconnect it sets the field back to null
 * so callers can check for it.
 */
package com.rennenex.ngjcpm.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.rennenex.ngjcpm.service.BluetoothService.BluetoothBinder;
import com.rennenex.sdk.utils.LogUtils;

/**
 * 蓝牙服务连接回调
 *
 */
class BluetoothServiceConnection implements ServiceConnection {


	final MainActivity activity;

	BluetoothServiceConnection(MainActivity mainActivity) {
		activity = mainActivity;
	}


	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		LogUtils.logError("DataServiceInvocation", "BluetoothService is connected!");
		// The cast succeeds only when the bound service returns a BluetoothBinder.
		activity.bluetoothBinder = (BluetoothBinder)service;

		activity.onGestureIdle();
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		LogUtils.logWarn("DataServiceInvocation", "BluetoothService is disconnected!");
		activity.bluetoothBinder = null;
	}
}
