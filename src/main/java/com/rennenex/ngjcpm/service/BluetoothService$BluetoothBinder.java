package com.rennenex.ngjcpm.service;

import android.os.Binder;

import com.rennenex.sdk.utils.LogUtils;

import java.io.Serializable;

public class BluetoothService$BluetoothBinder extends Binder implements Serializable {

    private static final long serialVersionUID = -3865402300334895481L;
    final BluetoothService service;

    public BluetoothService$BluetoothBinder(BluetoothService service) {
        this.service = service;
    }

    public void closeBluetooths() {
        service.reset();
    }

    public int getCurrTaskCmdID() {
        LogUtils.logInfo("BluetoothBinder", "getCurrTask()");
        return service.currentCmd;
    }

    public void initBluetooth() {
        LogUtils.logInfo("BluetoothBinder", "initBluetooth()");
        service.reset();
    }

    public void showServices() {
        LogUtils.logInfo("BluetoothBinder", "showServices()");
        service.showServices();
    }

    public int starBindLock(String address, String password) {
        LogUtils.logInfo("BluetoothBinder", (new StringBuilder()).append("starBindLock(")
                .append(address).append(")").toString());
        return service.bindLock(address, password);
    }

    public int starEditPasswd(String address, String oldPass, String newPass) {
        LogUtils.logInfo("BluetoothBinder", (new StringBuilder()).append("starEditPasswd(")
                .append(address).append(")").toString());
        return service.editPasswd(address, oldPass, newPass);
    }

    public int starOpenLock(String address, String lockData, String keyData) {
        LogUtils.logInfo("BluetoothBinder", (new StringBuilder()).append("starBindLock(")
                .append(address).append(")").toString());
        return service.openLock(address, lockData, keyData);
    }

    public int startLeScan(long timeout) {
        LogUtils.logInfo("BluetoothBinder", (new StringBuilder()).append("startLeScan(")
                .append(timeout).append(")").toString());
        return BluetoothService.access$100(service, timeout);
    }

    public int stopLeScan() {
        LogUtils.logInfo("BluetoothBinder", "stopLeScan()");
        return service.stopLeScan();
    }
}
