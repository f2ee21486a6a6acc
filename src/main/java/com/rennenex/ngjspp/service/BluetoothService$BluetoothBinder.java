package com.rennenex.ngjspp.service;

import android.os.Binder;

import com.rennenex.sdk.utils.LogUtils;

import java.io.Serializable;

public class BluetoothService$BluetoothBinder extends Binder implements Serializable {

	private static final long serialVersionUID = -3865402300334895481L;
	final BluetoothService service;

	public BluetoothService$BluetoothBinder(BluetoothService service) {
		this.service = service;
	}

	public int startLeScan(long startTimeoutSeconds) {
		LogUtils.logInfo("BluetoothBinder", "startLeScan(" + startTimeoutSeconds
				+ ")");
		return service.startScan(startTimeoutSeconds);
	}

	public int stopLeScan() {
		LogUtils.logInfo("BluetoothBinder", "stopLeScan()");
		return service.stopScanTask();
	}

	public int starBindLock(String lockid, String bindkey) {
		LogUtils.logInfo("BluetoothBinder", "starBindLock(" + lockid + ")");
		return service.bindLock(lockid, bindkey);
	}

	public int starOpenLock(String lockid, String bindkey, String openpwd) {
		LogUtils.logInfo("BluetoothBinder", "starBindLock(" + lockid + ")");

		return service.openLock(lockid, bindkey, openpwd);
	}

	public int getCurrTaskCmdID() {
		LogUtils.logInfo("BluetoothBinder", "getCurrTask()");
		return service.currentTask;
	}

	public void closeBluetooths() {
		service.cancelTask();
	}

	public void initBluetooth() {
		LogUtils.logInfo("BluetoothBinder", "initBluetooth()");
		service.cancelTask();
	}

	public void showServices() {
		LogUtils.logInfo("BluetoothBinder", "showServices()");
		service.showServices();
	}
}
