/*
 * Second cancel callback for ManagerGateLockActivity's Bluetooth prompts; clicking does nothing,
 * and the activity field goes unread.
 */
package com.rennenex.ngjcpm.activity;

import com.rennenex.sdk.uiutils.DialogCallback;

class ManagerCancelBluetoothPromptAlt implements DialogCallback {


	final ManagerGateLockActivity activity;

	ManagerCancelBluetoothPromptAlt(ManagerGateLockActivity managerGateLockActivity) {
		activity = managerGateLockActivity;
	}

	@Override
	public void onClick() {
		// 点取消直接返回
	}
}
