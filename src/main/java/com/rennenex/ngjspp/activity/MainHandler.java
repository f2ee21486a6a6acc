package com.rennenex.ngjspp.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.rennenex.sdk.utils.CommonUtils;

class MainHandler extends Handler {

	final MainActivity activity;
	MainHandler(MainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// 开锁请求超时
		case 33645360:
			if (activity.waitingForUnlock) {
				if (activity.keyOperation != null) {
					activity.keyOperation.onUnlockTimeout();
				}
				CommonUtils.showToast(activity, "\u8bf7\u6c42\u5f00\u9501\u8d85\u65f6", Toast.LENGTH_LONG);
				break;
			}
			activity.waitingForUnlock = Boolean.FALSE;
			break;
		default:
			break;
		}
	}
}
