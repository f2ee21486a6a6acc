/*
 * Cancel callback for a MainActivity Bluetooth prompt; onClick takes no action and the activity
 * reference goes unused.
 */
package com.rennenex.ngjcpm.activity;

import com.rennenex.sdk.uiutils.DialogCallback;

class CancelBluetoothPromptAlt implements DialogCallback {


	final MainActivity activity;

	CancelBluetoothPromptAlt(MainActivity mainActivity) {
		activity = mainActivity;
	}

	@Override
	public void onClick() {
		// 点取消直接返回
	}
}
