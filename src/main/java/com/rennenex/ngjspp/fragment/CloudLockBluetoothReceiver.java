/*
 * Receives broadcasts with the action BLUETOOTHSERVICE_TASK, reads the serializable "msg" extra as
 * a MyBluetoothMessage and routes it to the fragment by cmdid and step. For cmdid 1, step 1 passes
 * on a found device and step 2 reports that the scan has finished. For cmdid 3 it reports the
 * open-lock result.
 */
package com.rennenex.ngjspp.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.rennenex.ngjspp.service.BluetoothService.MyBluetoothDevice;
import com.rennenex.ngjspp.service.BluetoothService.MyBluetoothMessage;
import com.rennenex.sdk.utils.LogUtils;

class CloudLockBluetoothReceiver extends BroadcastReceiver{
	
	final CloudLockFragment fragment;
	
	CloudLockBluetoothReceiver(CloudLockFragment f){
		fragment=f;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		 if(intent.getAction().equals("BLUETOOTHSERVICE_TASK")){
             //通知消息处理
             Bundle bundle=intent.getExtras();
             if(null != bundle){
             	// The extra must be a MyBluetoothMessage or absent, because any other type makes
             	// the cast throw.
             	MyBluetoothMessage msg=MyBluetoothMessage.class.cast(bundle.getSerializable("msg"));
             	if(null != msg){
             		LogUtils.logInfo("BluetoothActivity", "得到消息:"+msg.cmdid+",step="+msg.step+",error="+msg.error);
             		// Other cmdid values are ignored, and so is cmdid 1 with a step other than 1
             		// or 2.
             		if(msg.cmdid == 1){
             			if(msg.step == 1){
         	        	    //发现门锁
         	                MyBluetoothDevice device=MyBluetoothDevice.class.cast(msg.data);
         	                fragment.onDeviceFound(device);
             		    }
             			else if(msg.step == 2){
             				//扫描完成
             				fragment.onScanFinished(msg, context);
             			}
             		}
             		else if(msg.cmdid == 3){
             			//连接门锁
         	        	fragment.onOpenLockResult(msg, context);
             		}
             			
             	}
             }
         }
	}
}
