/*
 * Connects the gate-lock manager screen to the Bluetooth service. On connect it stores the binder
 * on the activity and then calls reset. On disconnect it sets the binder back to null.
 */
package com.rennenex.ngjcpm.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.rennenex.ngjcpm.service.BluetoothService;
import com.rennenex.sdk.utils.LogUtils;

class ManagerGateLockServiceConnection implements ServiceConnection {

    final ManagerGateLockActivity activity;

    ManagerGateLockServiceConnection(ManagerGateLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName arg0, IBinder arg1) {

        LogUtils.logError("DataServiceInvocation","BluetoothService is connected!");

        // The binder is stored before reset so that reset already sees a live binder.
        activity.bluetoothBinder = (BluetoothService.BluetoothBinder) arg1;

        activity.reset();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

        LogUtils.logDebug("DataServiceInvocation", "BluetoothService is disconnected!");

        activity.bluetoothBinder = null;
    }

}
