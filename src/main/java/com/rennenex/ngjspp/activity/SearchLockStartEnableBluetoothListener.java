/*
 * Dialog action that asks the system to turn on Bluetooth and then binds the lock search screen to
 * the Bluetooth service.
 */
package com.rennenex.ngjspp.activity;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

import com.rennenex.sdk.uiutils.DialogActionListener;

/**
 * 当前未使用蓝牙
 */
class SearchLockStartEnableBluetoothListener implements DialogActionListener {
    final SearchLockActivity activity;

    SearchLockStartEnableBluetoothListener(SearchLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        activity.startActivity(intent);
        // startActivity does not wait for the user's answer, so the service bind is requested
        // while the system prompt is still showing.
        activity.bindBluetoothService();
    }
}
