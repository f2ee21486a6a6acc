/*
 * Turns Bluetooth service broadcasts into user feedback on the lock-binding screen. It unpacks the
 * serialized message from the intent extras. For command id 2 it reports a found connection on
 * step 1 and the password check result on step 2.
 */
package com.rennenex.ngjspp.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.rennenex.ngjspp.service.BluetoothService.MyBluetoothMessage;
import com.rennenex.sdk.utils.LogUtils;

class BangLockMessageReceiver extends BroadcastReceiver {
  BangLockMessageReceiver(BangLockActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    String action = intent.getAction();
    // Only this action is processed; any other broadcast reaching the receiver is ignored.
    if (action.equals("BLUETOOTHSERVICE_TASK")) {
      Bundle bundle = intent.getExtras();
      if (bundle != null) {
        MyBluetoothMessage msg = (MyBluetoothMessage) bundle.getSerializable("msg");
        // A missing bundle or message ends handling silently, with nothing logged.
        if (msg != null) {
          LogUtils.logInfo("BluetoothActivity", "得到消息:" + msg.cmdid + ",step=" + msg.step + ",error="
            + msg.error);

          if (msg.cmdid == 2) {//密码验证
            if (msg.step == 1) {
              Toast.makeText(context, "找到设备，链接成功！", Toast.LENGTH_SHORT).show();
            } else if (msg.step == 2) {
              // Step 2 always dismisses the progress dialog first, whatever the error code, so a
              // code outside 0 to 10 closes the dialog with no toast.
              activity.progressDialog.dismiss();
              switch (msg.error) {
                case 0://成功
                  Toast.makeText(context, "验证密码成功", Toast.LENGTH_SHORT).show();
                  // Code 0 is the only success path: it signals handler2 with what 1 and keeps
                  // msg.data as the lock type id in string form, so data 3 becomes "3".
                  activity.handler2.sendEmptyMessage(1);
                  activity.lockTypeId = String.valueOf(msg.data);
                  break;
                case 1://错误
                  Toast.makeText(context, "执行错误！", Toast.LENGTH_SHORT).show();
                  break;
                case 2://busy
                  Toast.makeText(context, "其他任务运行中！", Toast.LENGTH_SHORT).show();
                  break;
                case 3://其他应用使用蓝牙
                  Toast.makeText(context, "其他应用使用蓝牙中！", Toast.LENGTH_SHORT).show();
                  break;
                case 4://参数错误
                  Toast.makeText(context, "参数错误！", Toast.LENGTH_SHORT).show();
                  break;
                case 5: //超时
                  Toast.makeText(context, "超时！", Toast.LENGTH_SHORT).show();
                  break;
                case 6: //连接失败
                  Toast.makeText(context, "设备连接失败！", Toast.LENGTH_SHORT).show();
                  break;
                case 7://断开连接
                  Toast.makeText(context, "设备断开连接！", Toast.LENGTH_SHORT).show();
                  break;
                case 8:
                  Toast.makeText(context, "获取服务失败！", Toast.LENGTH_SHORT).show();
                  break;
                case 9://密码错误
                  Toast.makeText(context, "密码错误", Toast.LENGTH_SHORT).show();
                  break;
                case 10://链接中断
                  Toast.makeText(context, "链接中断,请重试！", Toast.LENGTH_SHORT).show();
                  break;
              }
            }
          }
        }
      }
    }
  }

  final BangLockActivity activity;
}
