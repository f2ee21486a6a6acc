/*
 * Cancel callback for a ManagerGateLockActivity Bluetooth prompt; onClick takes no action and
 * never uses the stored activity.
 */
package com.rennenex.ngjcpm.activity;

import com.rennenex.sdk.uiutils.DialogCallback;

class ManagerCancelBluetoothPrompt implements DialogCallback {


	final ManagerGateLockActivity activity;

	ManagerCancelBluetoothPrompt(ManagerGateLockActivity managerGateLockActivity) {
		activity = managerGateLockActivity;
	}

	@Override
	public void onClick() {
		// 点取消直接返回
	}
}
