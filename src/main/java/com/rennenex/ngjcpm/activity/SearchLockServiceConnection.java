/*
 * Connects the lock search screen to the Bluetooth service. On connect it stores the binder,
 * starts scanning and initializes the device list. On disconnect it sets the binder back to null.
 */
package com.rennenex.ngjcpm.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.rennenex.ngjcpm.service.BluetoothService;

class SearchLockServiceConnection implements ServiceConnection {

    final SearchLockActivity activity;

    SearchLockServiceConnection(SearchLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName arg0, IBinder arg1) {
        activity.bluetoothBinder = (BluetoothService.BluetoothBinder) arg1;
        // The binder is stored first so that startScan and initDeviceList run with a live binder,
        // in that order.
        activity.startScan();

        activity.initDeviceList();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        activity.bluetoothBinder = null;
    }

}
