/*
 * Dialog callback that, on click, asks the system to enable Bluetooth and then has the fragment
 * bind its Bluetooth service.
 */
package com.rennenex.ngjspp.fragment;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

import com.rennenex.sdk.uiutils.DialogCallback;

class CloudLockBluetoothEnableCallbackB implements DialogCallback{
	
	final CloudLockFragment fragment;
	
	CloudLockBluetoothEnableCallbackB(CloudLockFragment f){
		fragment=f;
	}

	@Override
	public void onClick() {
		//打开蓝牙
		Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        fragment.startActivity(enableBtIntent);
        
        // startActivity does not wait for the user's answer, so binding begins right away.
        fragment.bindBluetoothService();
	}

}
