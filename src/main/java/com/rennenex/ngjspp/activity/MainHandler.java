/*
 * Handles the lock-open timeout message 33645360 that AskKeyCheckThread posts.
 */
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
			// If isDeleting is set, it stops the cloud lock fragment's opening and shows a long
			// toast; otherwise it sets isDeleting to false.
			if (activity.isDeleting) {
				// The fragment may not be created yet, so the check avoids a null call.
				if (activity.cloudLockFragment != null) {
					activity.cloudLockFragment.stopOpenLock();
				}
				CommonUtils.showToast(activity, "\u8bf7\u6c42\u5f00\u9501\u8d85\u65f6", Toast.LENGTH_LONG);
				break;
			}
			activity.isDeleting = Boolean.FALSE;
			break;
		default:
			break;
		}
	}
}
