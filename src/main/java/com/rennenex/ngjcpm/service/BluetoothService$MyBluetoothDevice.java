package com.rennenex.ngjcpm.service;

import java.io.Serializable;

public class BluetoothService$MyBluetoothDevice implements Serializable {

    private static final long serialVersionUID = 4306924336959149397L;
    public String address;
    public int bondstate;
    public String name;
    public int rssi;
    public int type;
    final BluetoothService service;

    public BluetoothService$MyBluetoothDevice(BluetoothService bluetoothservice) {
        service = bluetoothservice;
    }
}
