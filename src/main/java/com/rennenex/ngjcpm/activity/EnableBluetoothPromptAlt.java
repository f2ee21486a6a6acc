/*
 * Same confirm action for another MainActivity prompt: it asks the system to turn on Bluetooth and
 * immediately binds the Bluetooth service.
 */
package com.rennenex.ngjcpm.activity;

import android.content.Intent;

import com.rennenex.sdk.uiutils.DialogCallback;

class EnableBluetoothPromptAlt implements DialogCallback {


	final MainActivity activity;


	EnableBluetoothPromptAlt(MainActivity mainActivity) {
		activity = mainActivity;
	}

	@Override
	public void onClick() {
		Intent intent = new Intent("android.bluetooth.adapter.action.REQUEST_ENABLE");
		activity.startActivity(intent);

		activity.bindBluetoothService();

	}
}
