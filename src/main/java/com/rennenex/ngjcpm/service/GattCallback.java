/*
 * Moves a BluetoothService through connection. A successful connect marks it connected and starts
 * service discovery, and discovery plus enableNotification lets the monitor proceed. Each failure
 * goes to retryOrFail with code 6, 7 or 8, and notifications are handed to access$500.
 */
package com.rennenex.ngjcpm.service;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;

import com.rennenex.sdk.utils.LogUtils;

/**
 * GATT回调：连接后发现服务，打开通知后发送任务数据，收到通知时解析结果
 *
 */
class GattCallback extends BluetoothGattCallback {

	final BluetoothService service;

	GattCallback(BluetoothService bluetoothService) {
		service = bluetoothService;
	}

	@Override
	public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
		// A connect report with a non-success status matches neither branch and is ignored here.
		if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
			LogUtils.logInfo("BluetoothService", "Connected to GATT server.");
			service.connectState = BluetoothService.CONSTATE_CONNECTED;
			if (!gatt.discoverServices()) {
				service.retryOrFail(8); // 获取服务失败
			}
		} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
			LogUtils.logInfo("BluetoothService", "Disconnected from GATT server.");
			// 连接中断开为连接失败，已连接后断开为断开连接
			service.retryOrFail(service.connectState == BluetoothService.CONSTATE_CONNECTED ? 7 : 6);
		}
	}

	@Override
	public void onServicesDiscovered(BluetoothGatt gatt, int status) {
		// enableNotification runs only after a successful discovery, because && stops at a failed
		// status.
		if (status == BluetoothGatt.GATT_SUCCESS && service.enableNotification()) {
			service.monitor.sendEmptyMessage(1); // 发送任务数据
		} else {
			service.retryOrFail(8); // 获取服务失败
		}
	}

	@Override
	public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
		BluetoothService.access$500(service, characteristic);
	}
}
