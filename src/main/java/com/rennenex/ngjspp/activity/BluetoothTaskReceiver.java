/*
 * Turns BluetoothService task broadcasts into UI updates on BluetoothActivity. Each message
 * carries a cmdid (1 scan, 2 bind, 3 open lock, per the inline comments) and a step. Step 1
 * reports a found or connected device, and step 2 reports the end of the task. Newly found devices
 * are added to the activity's device lists. A bind that finishes cleanly stores the lockSecret
 * that BluetoothOpenLockListener later sends. Every other step only logs or shows a toast.
 */
package com.rennenex.ngjspp.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.rennenex.ngjspp.service.BluetoothService;
import com.rennenex.sdk.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 蓝牙任务广播接收器
 * 接收蓝牙服务反馈的任务状态消息，更新UI
 */
class BluetoothTaskReceiver extends BroadcastReceiver {

    final BluetoothActivity activity;

    BluetoothTaskReceiver(BluetoothActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Only intents with the "BLUETOOTHSERVICE_TASK" action are handled; all other broadcasts
        // are ignored.
        if (action.equals("BLUETOOTHSERVICE_TASK")) {
            Bundle data = intent.getExtras();
            if (data != null) {
                // The message arrives as a Serializable extra under the key "msg". If the bundle
                // or that extra is missing, the receiver does nothing.
                BluetoothService.MyBluetoothMessage msg = (BluetoothService.MyBluetoothMessage) data.getSerializable("msg");
                if (msg != null) {
                    LogUtils.logInfo("BluetoothActivity", "得到消息:" + msg.cmdid + ",step=" + msg.step + ",error=" + msg.error);

                    // 扫描
                    if (msg.cmdid == 1) {
                        if (msg.step == 1) {
                            // For scan step 1, msg.data holds the device that was just found.
                            BluetoothService.MyBluetoothDevice device = (BluetoothService.MyBluetoothDevice) msg.data;
                            LogUtils.logInfo("BluetoothActivity", "device:" + device.address);
                            // Devices are deduplicated by address because the same device can be
                            // reported more than once during a scan. For example, with A and B
                            // already listed, a second report of B is only logged.
                            boolean exists = false;
                            for (int i = 0; i < activity.devices.size(); i++) {
                                BluetoothService.MyBluetoothDevice myDevice = activity.devices.get(i);
                                if (myDevice.address.equals(device.address)) {
                                    exists = true;
                                    break;
                                }
                            }
                            if (!exists) {
                                // devices and deviceItems are appended together, so index i in one
                                // matches index i in the other. Each map stores the name under
                                // ItemField and the address under ItemValue, and the adapter is
                                // then notified.
                                activity.devices.add(device);
                                Map<String, Object> map = new HashMap<String, Object>();
                                map.put("ItemField", device.name);
                                map.put("ItemValue", device.address);
                                activity.deviceItems.add(map);
                                activity.deviceAdapter.notifyDataSetChanged();
                            } else {
                                LogUtils.logInfo("BluetoothActivity", "device已经找到！" + device.address);
                            }
                        } else if (msg.step == 2) {
                            // The end of a scan puts the scan button's label back, so a new scan
                            // can be started.
                            LogUtils.logInfo("BluetoothActivity", "扫描结束!");
                            activity.scanButton.setText("扫描设备");
                            Toast.makeText(context, "扫描结束！", Toast.LENGTH_SHORT).show();
                        }
                    // 绑定
                    } else if (msg.cmdid == 2) {
                        if (msg.step == 1) {
                            Toast.makeText(context, "找到设备，链接成功！", Toast.LENGTH_SHORT).show();
                        } else if (msg.step == 2) {
                            LogUtils.logInfo("BluetoothActivity", "绑定结束!" + msg.error);
                            if (msg.error == 0) {
                                // msg.data is stored as the lockSecret only when error is 0. The
                                // toast shows the error code in either case.
                                activity.lockSecret = (String) msg.data;
                            }
                            Toast.makeText(context, "绑定结束！" + msg.error, Toast.LENGTH_SHORT).show();
                        }

                    // 开锁
                    } else if (msg.cmdid == 3) {
                        // Opening the lock uses the same steps as binding but stores nothing; step
                        // 2 only logs and shows the error code.
                        if (msg.step == 1) {
                            Toast.makeText(context, "找到设备，链接成功！", Toast.LENGTH_SHORT).show();
                        } else if (msg.step == 2) {
                            LogUtils.logInfo("BluetoothActivity", "开锁结束!" + msg.error);
                            Toast.makeText(context, "开锁结束！" + msg.error, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        }
    }
}
