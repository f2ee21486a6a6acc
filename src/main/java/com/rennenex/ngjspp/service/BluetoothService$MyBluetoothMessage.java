package com.rennenex.ngjspp.service;

import java.io.Serializable;

public class BluetoothService$MyBluetoothMessage implements Serializable {
	private static final long serialVersionUID = -2512266817368940189L;

	public int cmdid;
	public int step;
	public int error;
	public Object data;

	final BluetoothService service;

	public BluetoothService$MyBluetoothMessage(BluetoothService service) {
		this.service = service;
	}
}
