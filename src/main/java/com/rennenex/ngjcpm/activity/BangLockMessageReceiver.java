/*
 * Listens for BLUETOOTHSERVICE_TASK broadcasts and reads a serialized MyBluetoothMessage from the
 * "msg" extra. Only cmdid 2 leads to action. At step 1 it shows a connection toast. At step 2 it
 * closes the activity's progress dialog and turns the error code into a toast. On error 0 it also
 * sends message 1 to the activity's handler and stores the returned data as caseType.
 */
package com.rennenex.ngjcpm.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.rennenex.ngjcpm.service.BluetoothService;
import com.rennenex.sdk.utils.LogUtils;

class BangLockMessageReceiver extends BroadcastReceiver {

    BangLockMessageReceiver(BangLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("BLUETOOTHSERVICE_TASK")) {
            Bundle bundle = intent.getExtras();
            // Broadcasts without extras or without a msg are dropped silently.
            if (bundle == null) return;
            BluetoothService.MyBluetoothMessage msg = (BluetoothService.MyBluetoothMessage) bundle.getSerializable("msg");
            if (msg == null) return;
            LogUtils.logInfo("BluetoothActivity", (new StringBuilder("得到消息:")).append(msg.cmdid).append(",").append("step=").append(msg.step).append(",error=").append(msg.error).toString());
            // Every message is logged above, but other cmdid values stop here. Within cmdid 2,
            // steps other than 1 and 2 also do nothing.
            if (msg.cmdid == 2) {
                if (msg.step == 1) {
                    // A duration of 0 is Toast.LENGTH_SHORT.
                    Toast.makeText(context, "找到设备，链接成功!", 0).show();
                } else if (msg.step == 2) {
                    // The dialog closes before the switch, so it closes for every error code. That
                    // includes a code with no case, such as 11, which then shows no toast.
                    activity.progressDialog.dismiss();
                    switch (msg.error) {
                        case 0: 
                            Toast.makeText(context, "验证密码成功", 0).show();
                            activity.handler.sendEmptyMessage(1);
                            // String.valueOf stores a null data field as the text "null".
                            activity.caseType = String.valueOf(msg.data);
                            // the received value stays out of the log
                            LogUtils.logError("pwd2", ">>>>");
                            return;

                        // Every case from here on only shows a toast and returns, leaving the
                        // handler and caseType untouched.
                        case 9:
                            Toast.makeText(context, "密码错误", 0).show();
                            return;

                        case 1:
                            Toast.makeText(context, "执行错误！", 0).show();
                            return;

                        case 2:
                            Toast.makeText(context, "其他任务运行中！", 0).show();
                            return;

                        case 3:
                            Toast.makeText(context, "其他应用使用蓝牙中！", 0).show();
                            return;

                        case 6:
                            Toast.makeText(context, "设备连接失败！", 0).show();
                            return;

                        case 4:
                            Toast.makeText(context, "参数错误！", 0).show();
                            return;

                        case 5:
                            Toast.makeText(context, "超时！", 0).show();
                            return;

                        case 7:
                            Toast.makeText(context, "设备断开连接！", 0).show();
                            return;

                        case 8:
                            Toast.makeText(context, "获取服务失败！", 0).show();
                            return;

                        case 10:
                            Toast.makeText(context, "链接中断,请重试！", 0).show();
                            return;

                    }
                }
            }
        }
    }

    final BangLockActivity activity;

}
