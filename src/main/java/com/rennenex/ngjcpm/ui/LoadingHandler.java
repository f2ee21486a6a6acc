/*
 * Passes every message to the dialog's updateFrame. For message 1 it counts dots 1, 2, 3, 1 and
 * reposts itself every 300 ms while the dialog is showing. Once the dialog is hidden, the count
 * resets to 0.
 */
package com.rennenex.ngjcpm.ui;

import android.os.Handler;
import android.os.Message;

class LoadingHandler extends Handler {
	private int dotCount = 0;
	final LoadingDialog dialog;

	LoadingHandler(LoadingDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void handleMessage(Message msg) {
		dialog.updateFrame(msg);

		if (msg.what == 1) {
			StringBuilder builders = new StringBuilder();
			if (dotCount >= 3) {
				dotCount = 0;
			}
			dotCount++;
			for (int i = 0; i < dotCount; i++) {
				builders.append('.');
			}
			if (dialog.isShowing()) {
				dialog.handler.sendEmptyMessageDelayed(1, 300);
			} else {
				dotCount = 0;
			}
		}
	}
}
