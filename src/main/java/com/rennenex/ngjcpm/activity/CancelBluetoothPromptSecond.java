/*
 * Another cancel callback for a MainActivity Bluetooth prompt; clicking does nothing, and the
 * stored activity is never read.
 */
package com.rennenex.ngjcpm.activity;

import com.rennenex.sdk.uiutils.DialogCallback;

class CancelBluetoothPromptSecond implements DialogCallback {


	final MainActivity activity;

	CancelBluetoothPromptSecond(MainActivity mainActivity) {
		activity = mainActivity;
	}

	@Override
	public void onClick() {
		// 点取消直接返回
	}
}
