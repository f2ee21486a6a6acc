/*
 * Another ManagerGateLockActivity confirm callback. It launches the request to turn Bluetooth on
 * and then calls bindBluetoothService immediately, whatever the user decides.
 */
package com.rennenex.ngjcpm.activity;

import android.content.Intent;

import com.rennenex.sdk.uiutils.DialogCallback;

class ManagerEnableBluetoothPromptAlt implements DialogCallback {


	final ManagerGateLockActivity activity;


	ManagerEnableBluetoothPromptAlt(ManagerGateLockActivity managerGateLockActivity) {
		activity = managerGateLockActivity;
	}

	@Override
	public void onClick() {
		Intent intent = new Intent("android.bluetooth.adapter.action.REQUEST_ENABLE");
		activity.startActivity(intent);

		activity.bindBluetoothService();

	}
}
