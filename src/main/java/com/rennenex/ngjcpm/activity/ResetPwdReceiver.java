/*
 * Handles Bluetooth service broadcasts for the password-reset screen. During a scan, it adds each
 * new device whose name passes a lock-name test to the activity's devices list. Once any stored
 * device's address equals the activity's lockMac, it stops the scan and starts changing the
 * password over Bluetooth. A scan-finished message dismisses the loading dialog. Command 5
 * messages go to the activity's handleBluetoothMessage.
 */
package com.rennenex.ngjcpm.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.rennenex.ngjcpm.service.BluetoothService.MyBluetoothDevice;
import com.rennenex.ngjcpm.service.BluetoothService.MyBluetoothMessage;
import com.rennenex.sdk.utils.LogUtils;

class ResetPwdReceiver extends BroadcastReceiver {

    final ResetPwdActivity activity;

    ResetPwdReceiver(ResetPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("BLUETOOTHSERVICE_TASK"))
        {
            Bundle b = intent.getExtras();
            if (b != null)
            {
                MyBluetoothMessage msg = (MyBluetoothMessage) b.getSerializable("msg");

                if (msg != null)
                {
                    LogUtils.logInfo("BluetoothActivity", "得到消息:" + msg.cmdid + ",step=" + msg.step + ",error=" + msg.error);

                    if (msg.cmdid == 1) // scan
                    {
                        if (msg.step == 1) // device found
                        {
                            MyBluetoothDevice device = (MyBluetoothDevice) msg.data;
                            LogUtils.logInfo("BluetoothActivity", "device:" + device.address);
                            // dup starts true for names that are null, shorter than 10 characters,
                            // or not starting with "TN". Such devices skip the address check and
                            // are never stored. For example, "TN12345678" passes and "TN123"
                            // fails.
                            boolean dup = device.name == null || device.name.length()<10 || !device.name.startsWith("TN");
                            // Duplicates are detected by address, not by name.
                            for(int i=0;!dup && i<activity.devices.size();i++)
                            {
                                if(activity.devices.get(i).address.equals(device.address))
                                {
                                    dup = true;
                                    break;
                                }
                            }
                            if(!dup)
                            {
                                activity.devices.add(device);
                                LogUtils.logError("device", device.name+">>>>"+device.address);
                            }
                            else
                            	LogUtils.logInfo("BluetoothActivity", "device已经找到>>>！"+device.address);
                            // The whole list is checked on each device-found message. The target
                            // only matches if its name passed the test above. After it is stored,
                            // each later found message triggers stopLeScan and
                            // changeLockPwdOverBluetooth again.
                            for(MyBluetoothDevice dev:activity.devices)
                            {
                                if(dev.address.equals(activity.lockMac))
                                {
                                    activity.bluetoothBinder.stopLeScan();
                                    activity.changeLockPwdOverBluetooth();
                                }
                            }
                        }
                        else if (msg.step == 2) // scan finished
                        {
                            // Reached when the service reports the end of the scan. The loading
                            // dialog shown during the search is closed.
                            activity.loadingDialog.dismiss();
                            LogUtils.logInfo("BluetoothActivity", "扫描结束!没有搜索到匹配的锁设备");
                        }
                    }
                    else if (msg.cmdid == 5)
                    {
                        // Command 5 results go to the activity together with the receiver's
                        // context.
                        activity.handleBluetoothMessage(msg, context);
                    }
                }
            }
        }
    }

}
