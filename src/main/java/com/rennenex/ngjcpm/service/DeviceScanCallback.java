/*
 * Receives each LE scan result, copies the device's address, name, signal strength, bond state and
 * type into a MyBluetoothDevice, and passes it to access$700. During a passive scan, the first
 * device found while passiveAddress is still empty is remembered, the scan is stopped, and the
 * monitor is signalled.
 */
package com.rennenex.ngjcpm.service;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

/**
 * 扫描回调：上报找到的设备，被动扫描时连接第一个设备
 *
 */
class DeviceScanCallback implements BluetoothAdapter.LeScanCallback {

	final BluetoothService service;

	DeviceScanCallback(BluetoothService bluetoothService) {
		service = bluetoothService;
	}

	@Override
	public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
		BluetoothService.MyBluetoothDevice data = new BluetoothService.MyBluetoothDevice(service);
		data.address = device.getAddress();
		data.name = device.getName();
		data.rssi = rssi;
		data.bondstate = device.getBondState();
		data.type = device.getType();

		BluetoothService.access$700(service, data);

		if (service.currentCmd == BluetoothService.TASKCMDID_LESCAN_PASSIVE && service.passiveAddress.length() == 0) {
			service.passiveAddress = data.address;
			service.stopScan();
			service.monitor.sendEmptyMessage(2); // 延时连接
		}
	}
}
