/*
 * Receives broadcasts whose action is "BLUETOOTHSERVICE_TASK", takes the serialized
 * BluetoothService message from the extras under key "msg", logs it, and passes it to
 * MainActivity. Command 1 carries scan results and the end of a scan, and command 3 carries a
 * lock-open result.
 */
package com.rennenex.ngjcpm.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.rennenex.ngjcpm.service.BluetoothService;
import com.rennenex.sdk.utils.LogUtils;

//蓝牙广播

class BluetoothMessageReceiver extends BroadcastReceiver {


	final MainActivity activity;

	BluetoothMessageReceiver(MainActivity mainActivity) {
		activity = mainActivity;
	}


	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("BLUETOOTHSERVICE_TASK")) {
			Bundle bundle = intent.getExtras();
			if (bundle == null) {
				return ;
			}
			BluetoothService.MyBluetoothMessage msg =
					(BluetoothService.MyBluetoothMessage) bundle.getSerializable("msg");
			if (msg == null) {
				return ;
			}

			LogUtils.logInfo("BluetoothActivity", "得到消息:" + msg.cmdid +
									",step=" + msg.step + ",error=" + msg.error);

			// Any cmdid other than 1 or 3, and any scan step other than 1 or 2, is logged and then
			// ignored.
			if (msg.cmdid == 1) {
				//搜索
				if (msg.step == 1) {
					MainActivity.deliverDeviceFound(activity, (BluetoothService.MyBluetoothDevice) msg.data);
				} else if (msg.step == 2) {
					//搜索结束
					MainActivity.deliverScanFinished(activity, msg, context);
				}
			} else if (msg.cmdid == 3) {
				activity.onOpenLockResult(msg, context);
			}
		}
	}
}
