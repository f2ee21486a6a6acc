/*
 * Tracks the fragment's link to BluetoothService. On connect it casts the binder to
 * BluetoothService.BluetoothBinder and stores it in the fragment. On disconnect it clears it.
 */
package com.rennenex.ngjspp.fragment;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.rennenex.ngjspp.service.BluetoothService;
import com.rennenex.sdk.utils.LogUtils;

class CloudLockServiceConnection implements ServiceConnection{
	
	final CloudLockFragment fragment;
	
	CloudLockServiceConnection(CloudLockFragment f){
		fragment=f;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		LogUtils.logError("DataServiceInvocation", "BluetoothService is connected!");
		fragment.bluetoothBinder=(BluetoothService.BluetoothBinder)service;
		// The binder is stored before clearPendingScan runs.
		fragment.clearPendingScan();
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		LogUtils.logDebug("DataServiceInvocation", "BluetoothService is disconnected!");
		// After a disconnect the fragment's binder is null, so code using it must check it first.
		fragment.bluetoothBinder=null;
	}
}
