package com.rennenex.ngjspp.service;

import java.io.Serializable;

public class BluetoothService$MyBluetoothDevice implements Serializable {
	private static final long serialVersionUID = 4306924336959149397L;
	public String name;
	public String address;
	public int bondstate;
	public int type;
	public int rssi;

	final BluetoothService service;

	public BluetoothService$MyBluetoothDevice(BluetoothService service) {
		this.service = service;
	}
}
