/*
 * Links the activity to the Bluetooth service. On connect, the binder is cast to
 * BluetoothService.BluetoothBinder, stored in bluetoothBinder, and showBluetoothConnected is
 * called. On disconnect the field returns to null.
 */
package com.rennenex.ngjcpm.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.rennenex.ngjcpm.service.BluetoothService;

class BangLockServiceConnection implements ServiceConnection {

    BangLockServiceConnection(BangLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName componentname, IBinder ibinder) {
        // Throws ClassCastException if the service returns another binder type.
        activity.bluetoothBinder = (BluetoothService.BluetoothBinder) ibinder;
        activity.showBluetoothConnected();
    }

    @Override
    public void onServiceDisconnected(ComponentName componentname) {
        // From here on, activity code must null-check bluetoothBinder before using it.
        activity.bluetoothBinder = null;
    }

    final BangLockActivity activity;

}
