/*
 * Handler that reacts to one message code, 53481745, by asking the fragment to stop opening the
 * lock. Every message, including that one, is then passed on to the default handling.
 */
package com.rennenex.ngjspp.fragment;

import android.os.Handler;
import android.os.Message;

class CloudLockMessageHandler extends Handler{
	
	final CloudLockFragment fragment;
	
	CloudLockMessageHandler(CloudLockFragment f){
		fragment=f;
	}
	
	@Override
	public void handleMessage(Message msg){
		switch(msg.what){
		case 53481745:
			//发送停止请求开门任务
			fragment.stopOpenLock();
			
			break;
		}
		
		super.handleMessage(msg);
	}
}
