/*
 * Listens for Bluetooth service broadcasts during a lock search and turns scan results into grid
 * entries. For command 1, step 1 it takes the reported device, drops names that are null, shorter
 * than 10 characters or not starting with TN, and skips addresses already in foundDevices. A new
 * device is added to foundDevices, then either flagged on the first grid when a saved lock has the
 * same Bluetooth name, or appended to gridOneData, shown on the second grid and followed by
 * revealing its description row. The other command and step values only log.
 */
package com.rennenex.ngjspp.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.rennenex.ngjspp.service.BluetoothService;
import com.rennenex.sdk.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

class SearchLockBluetoothReceiver extends BroadcastReceiver {
    final SearchLockActivity activity;

    SearchLockBluetoothReceiver(SearchLockActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context paramContext, Intent paramIntent) {
        // Only the BLUETOOTHSERVICE_TASK action is handled; the message travels in the extras
        // under the key msg.
        if (paramIntent.getAction().equals("BLUETOOTHSERVICE_TASK")) {
            Bundle localBundle = paramIntent.getExtras();
            if (localBundle != null) {
                // The cast expects the msg extra to be a MyBluetoothMessage; a missing bundle or
                // message ends the handling here.
                BluetoothService.MyBluetoothMessage localMyBluetoothMessage = (BluetoothService.MyBluetoothMessage) localBundle.getSerializable("msg");
                if (localMyBluetoothMessage != null) {
                    LogUtils.logInfo("BluetoothActivity", "得到消息:" + localMyBluetoothMessage.cmdid + ",step=" + localMyBluetoothMessage.step + ",error=" + localMyBluetoothMessage.error);

                    if (localMyBluetoothMessage.cmdid == 1) {
                        if (localMyBluetoothMessage.step == 1) {
                            // 扫描中
                            BluetoothService.MyBluetoothDevice localMyBluetoothDevice = (BluetoothService.MyBluetoothDevice) localMyBluetoothMessage.data;

                            // In a scan step the message's data holds the device just reported, as
                            // the cast above expects.
                            LogUtils.logInfo("BluetoothActivity", "device:" + localMyBluetoothDevice.address);
                            // 名称长度小于10或不以TN开头的设备不是锁
                            boolean found = localMyBluetoothDevice.name == null
                                    || localMyBluetoothDevice.name.length() < 10
                                    || !localMyBluetoothDevice.name.startsWith("TN");

                            // found starts true for names that fail the lock filter, so this loop
                            // is skipped for them; otherwise it compares addresses, and a second
                            // report of an address already stored sets found and the device is
                            // only logged.
                            for (int i = 0; !found && i < activity.foundDevices.size(); ++i) {
                                if (activity.foundDevices.get(i).address.equals(localMyBluetoothDevice.address)) {
                                    found = true;
                                    break;
                                }
                            }

                            if (!found) {
                                // Storing the device here is what keeps later reports of the same
                                // address from being handled twice.
                                activity.foundDevices.add(localMyBluetoothDevice);
                                LogUtils.logError("device", localMyBluetoothDevice.name + ">>>>" + localMyBluetoothDevice.address);
                                // From here found is reused to mean the device matches a saved
                                // lock.
                                found = false;

                                int savedSize = activity.savedLocks.size();
                                for (int j = 0; j < savedSize; j++) {
                                    // 通过蓝牙名称已绑定锁
                                    if (activity.savedLocks.get(j).lockbtname.equals(localMyBluetoothDevice.name)) {
                                        // The first saved lock whose Bluetooth name equals the
                                        // device name is flagged by its index j on the first grid,
                                        // and no new entry is made.
                                        activity.lockGridOne.setMyLockinfo(j);

                                        found = true;
                                        break;
                                    }
                                }

                                if (!found) {
                                    // Unmatched locks become a map with the keys lockmac and
                                    // lockname, which the scanned-lock item listener later sends
                                    // to the binding screen.
                                    Map<String, String> listItem = new HashMap<String, String>();
                                    listItem.put("lockmac", localMyBluetoothDevice.address);
                                    listItem.put("lockname", localMyBluetoothDevice.name);
                                    activity.gridOneData.add(listItem);
                                    LogUtils.logError("mSearchDevice", activity.gridOneData.toString());
                                    // The second grid is refreshed with the whole gridOneData
                                    // list, not only the new entry.
                                    activity.lockGridTwo.updateData(activity.gridOneData);
                                    activity.rowTwoDesc.setVisibility(View.VISIBLE);
                                }

                            } else {
                                // Both names that failed the filter and repeated addresses end
                                // here and are only logged.
                                LogUtils.logInfo("BluetoothActivity", "device已经找到！" + localMyBluetoothDevice.address);
                            }
                        } else if (localMyBluetoothMessage.step == 2) {
                            // Step 2 of command 1 marks the end of the scan and is only logged.
                            LogUtils.logInfo("BluetoothActivity", "扫描结束!");
                        }
                    } else if (localMyBluetoothMessage.cmdid == 2) {
                        // BLE锁绑定
                        if (localMyBluetoothMessage.step == 1) {

                        } else if (localMyBluetoothMessage.step == 2) {
                            // For command 2, step 2 only logs its error value; step 1 takes no
                            // action.
                            LogUtils.logInfo("BluetoothActivity", "绑定结束!" + localMyBluetoothMessage.error);
                        }
                    }
                }
            }
        }
    }
}
