package com.rennenex.ngjcpm.service;

import java.io.Serializable;

public class BluetoothService$MyBluetoothMessage implements Serializable {

	private static final long serialVersionUID = -2512266817368940189L;
	/** 错误编号. */
	public int error;
	/** 数据. */
	public Object data;
	/** 命令编号. */
	public int cmdid;
	/** 步骤序号. */
	public int step;
	final BluetoothService service;

	public BluetoothService$MyBluetoothMessage(BluetoothService bluetoothservice) {
		service = bluetoothservice;
	}
}
