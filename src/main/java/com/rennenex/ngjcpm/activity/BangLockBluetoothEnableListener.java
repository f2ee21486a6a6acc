/*
 * Dialog button handler that starts the system Bluetooth enable request and then has the activity
 * bind its Bluetooth service.
 */
package com.rennenex.ngjcpm.activity;

import android.content.Intent;

import com.rennenex.sdk.uiutils.DialogButtonListener;

class BangLockBluetoothEnableListener implements DialogButtonListener {

    BangLockBluetoothEnableListener(BangLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
        Intent intent = new Intent("android.bluetooth.adapter.action.REQUEST_ENABLE");
        activity.startActivity(intent);
        // Binding starts right away, without waiting for the user's answer.
        activity.bindBluetoothService();
    }

    final BangLockActivity activity;

}
