/*
 * Confirm handler for the open-lock dialog. It sends the typed password, the device name and the
 * activity's lockSecret to the binder to open the lock.
 */
package com.rennenex.ngjspp.activity;

import android.widget.EditText;

import com.rennenex.sdk.utils.LogUtils;

/**
 * 蓝牙开锁确认监听器
 * 处理用户输入密码后的开锁操作
 */
class BluetoothOpenLockListener implements android.content.DialogInterface.OnClickListener {

    final BluetoothActivity activity;
    final EditText passwordEdit;
    final String deviceName;

    BluetoothOpenLockListener(BluetoothActivity activity, EditText passwordEdit, String deviceName) {
        this.activity = activity;
        this.passwordEdit = passwordEdit;
        this.deviceName = deviceName;
    }

    @Override
    public void onClick(android.content.DialogInterface dialog, int which) {
        String yanzheng = passwordEdit.getText().toString();
        LogUtils.logInfo("BluetoothActivity", "开锁:" + deviceName);
        // lockSecret is filled in by BluetoothTaskReceiver only after a bind ends with error 0.
        // Unlike binding, this call does not run initBluetooth first, and a nonzero return is only
        // logged.
        int ret = activity.binder.starOpenLock(deviceName, yanzheng, activity.lockSecret);
        if (ret != 0) {
            LogUtils.logError("BluetoothActivity", "开锁设备失败:" + ret);
        }
    }
}
