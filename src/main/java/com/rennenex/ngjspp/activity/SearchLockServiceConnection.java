/*
 * Tracks the lock search screen's connection to the Bluetooth service: on connect it stores the
 * binder, shows a toast and toggles LE scanning; on disconnect it clears the binder.
 */
package com.rennenex.ngjspp.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.rennenex.ngjspp.service.BluetoothService;

class SearchLockServiceConnection implements ServiceConnection {
    final SearchLockActivity activity;

    SearchLockServiceConnection(SearchLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName className,
                                   IBinder binder) {

        // 服务已链接
        activity.bluetoothBinder = (BluetoothService.BluetoothBinder) binder;
        // The binder field is set before these calls; the saved-lock bind listener later calls
        // closeBluetooths on that same field.
        activity.showConnectedToast();
        activity.toggleLeScan();
    }

    @Override
    public void onServiceDisconnected(ComponentName className) {
        // After a disconnect the field stays null until the next onServiceConnected.
        activity.bluetoothBinder = null;
    }
}
