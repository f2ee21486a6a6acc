/*
 * Runs on the Looper of the thread that creates it and hands every message, together with the
 * service it was built for, to BluetoothService.access$600.
 */
package com.rennenex.ngjcpm.service;

import android.os.Handler;
import android.os.Message;

/**
 * 任务消息处理：0-超时检查，1-发送数据，2-被动扫描后连接
 *
 */
class TaskMonitor extends Handler {

	final BluetoothService service;

	TaskMonitor(BluetoothService bluetoothService) {
		service = bluetoothService;
	}

	@Override
	public void handleMessage(Message msg) {
		BluetoothService.access$600(service, msg);
	}
}
