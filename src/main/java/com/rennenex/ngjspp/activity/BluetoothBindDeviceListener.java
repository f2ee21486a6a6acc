/*
 * Confirm handler for the bind dialog. It reads the password typed into the dialog's EditText and
 * asks the activity's binder to bind the named Bluetooth lock with it.
 */
package com.rennenex.ngjspp.activity;

import android.widget.EditText;

import com.rennenex.sdk.utils.LogUtils;

/**
 * 蓝牙绑定设备确认监听器
 * 处理用户输入密码后的设备绑定操作
 */
class BluetoothBindDeviceListener implements android.content.DialogInterface.OnClickListener {

    final EditText passwordEdit;
    final String deviceName;
    final BluetoothActivity activity;

    BluetoothBindDeviceListener(BluetoothActivity activity, EditText passwordEdit, String deviceName) {
        this.activity = activity;
        this.passwordEdit = passwordEdit;
        this.deviceName = deviceName;
    }

    @Override
    public void onClick(android.content.DialogInterface dialog, int which) {
        String yanzheng = passwordEdit.getText().toString();
        LogUtils.logInfo("BluetoothActivity", "绑定设备:" + deviceName);
        // initBluetooth runs before every starBindLock call. A nonzero return is only logged. The
        // lockSecret that a later open needs is set by BluetoothTaskReceiver when a cmdid 2
        // message finishes with error 0.
        activity.binder.initBluetooth();
        int ret1 = activity.binder.starBindLock(deviceName, yanzheng);
        if (ret1 != 0) {
            LogUtils.logError("BluetoothActivity", "绑定设备失败:" + ret1);
        }
    }
}
