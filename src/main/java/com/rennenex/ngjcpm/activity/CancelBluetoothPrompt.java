/*
 * Cancel callback for a MainActivity Bluetooth prompt; onClick does nothing and never reads the
 * stored activity.
 */
package com.rennenex.ngjcpm.activity;

import com.rennenex.sdk.uiutils.DialogCallback;

class CancelBluetoothPrompt implements DialogCallback {


	final MainActivity activity;

	CancelBluetoothPrompt(MainActivity mainActivity) {
		activity = mainActivity;
	}

	@Override
	public void onClick() {
		// 点取消直接返回
	}
}
