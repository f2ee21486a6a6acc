/*
 * Launches the system Bluetooth enable request and binds the password-reset screen's Bluetooth
 * service, exactly like the enable callback.
 */
package com.rennenex.ngjcpm.activity;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

import com.rennenex.sdk.uiutils.DialogButtonCallback;

class ResetPwdBluetoothEnableRetryCallback implements DialogButtonCallback {

	final ResetPwdActivity activity;

	ResetPwdBluetoothEnableRetryCallback(ResetPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick() {
        // 弹出对话框提示用户是否打开（没打开的话）
        Intent enabler = new Intent(
                BluetoothAdapter.ACTION_REQUEST_ENABLE);
        activity.startActivity(enabler);
        // The service is bound straight away, whether or not the user allows Bluetooth.
        activity.bindBluetoothService();
	}

}
