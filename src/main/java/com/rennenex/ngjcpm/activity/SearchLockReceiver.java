/*
 * Turns Bluetooth service scan broadcasts into the search screen's lists. Each newly seen device
 * that passes the lock-name test is added to scannedDevices. If its name matches a lockbtname in
 * lockInfoList, that row is marked through lockSelector. Otherwise a map with the device's address
 * and name is appended to searchResults, and the adapter and second-row label are refreshed.
 * Scan-finished messages and bind messages (command 2) are only logged.
 */
package com.rennenex.ngjcpm.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.rennenex.ngjcpm.service.BluetoothService.MyBluetoothDevice;
import com.rennenex.ngjcpm.service.BluetoothService.MyBluetoothMessage;
import com.rennenex.sdk.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

class SearchLockReceiver extends BroadcastReceiver {

    final SearchLockActivity activity;

    SearchLockReceiver(SearchLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("BLUETOOTHSERVICE_TASK")) {
            Bundle b = intent.getExtras();
            if (b != null) {
                MyBluetoothMessage msg = (MyBluetoothMessage) b
                        .getSerializable("msg");

                if (msg != null) {
                    LogUtils.logInfo("BluetoothActivity", "得到消息:" + msg.cmdid
                            + ",step=" + msg.step + ",error=" + msg.error);

                    if (msg.cmdid == 1) { // scan
                        if (msg.step == 1) { // device found
                            MyBluetoothDevice device = (MyBluetoothDevice) msg.data;
                            LogUtils.logInfo("BluetoothActivity", "device:"
                                    + device.address);
                            // 名称长度小于10或不以TN开头的设备不是锁
                            boolean dup = device.name == null || device.name.length() < 10
                                    || !device.name.startsWith("TN");
                            // Only devices that passed the name test enter this loop. A matching
                            // address marks the device as already seen, and it is then only
                            // logged.
                            for (int i = 0; !dup && i < activity.scannedDevices.size(); i++) {
                                if (activity.scannedDevices.get(i).address
                                        .equals(device.address)) {
                                    dup = true;
                                    break;
                                }
                            }
                            if (!dup) {
                                activity.scannedDevices.add(device);
                                LogUtils.logError("device", device.name + ">>>>"
                                        + device.address);

                                // 已在锁列表中的设备只做标记，否则加入搜索结果
                                boolean exist = false;
                                // This match is by Bluetooth name against lockbtname, unlike the
                                // address-based check above, and the first matching lock wins.
                                for (int i = 0,len = activity.lockInfoList.size(); i < len; i++) {
                                    if (activity.lockInfoList.get(i).lockbtname
                                            .equals(device.name)) {
                                        exist = true;
                                        activity.lockSelector.setMyLockinfo(i);
                                        break;
                                    }
                                }

                                if (!exist) {
                                    // SearchLockItemClickListener reads the "lockname" key and
                                    // passes this whole map on as "lockinfo".
                                    Map<String, String> searchResult = new HashMap<String, String>();
                                    searchResult.put("lockmac",
                                            device.address);
                                    searchResult.put("lockname",
                                            device.name);

                                    activity.searchResults.add(searchResult);

                                    LogUtils.logError("mSearchDevice",
                                            activity.searchResults.toString());

                                    // The adapter is handed the full list again after each
                                    // addition.
                                    activity.resultAdapter.setData(activity.searchResults);

                                    // Made visible on the first new result and never hidden again
                                    // here.
                                    activity.rowTwoDesc.setVisibility(View.VISIBLE);
                                }

                            } else {
                                LogUtils.logInfo("BluetoothActivity",
                                        "device已经找到！" + device.address);
                            }
                        } else if (msg.step == 2) { // scan finished
                            LogUtils.logInfo("BluetoothActivity", "扫描结束!");
                        }
                    } else if (msg.cmdid == 2) { // bind
                        if (msg.step == 1) {

                        } else if (msg.step == 2) {
                            LogUtils.logInfo("BluetoothActivity", "绑定结束!"
                                    + msg.error);
                        }
                    }
                }
            }
        }
    }

}
