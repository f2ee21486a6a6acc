/*
 * Counts the activity's shared pendingOp down once per second and sends a key-check request on
 * multiples of three. When the count reaches zero it schedules the timeout message and resets the
 * check time.
 */
package com.rennenex.ngjspp.activity;

import android.os.SystemClock;

import com.rennenex.sdk.utils.LogUtils;

class AskKeyCheckThread extends Thread{

	final MainActivity activity;
	AskKeyCheckThread(MainActivity activity){
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		// Example: pendingOp starting at 9 sends requests at 9, 6 and 3, then exits when it hits 0
		// after about 9 seconds.
		while (activity.pendingOp > 0) {
			// 每 3 秒查询一次
			if (activity.pendingOp % 3 == 0) {
				activity.sendKeyCheckRequest();
				LogUtils.logError("GetAskkeycheckThread>>>>", "GetAskkeycheckThread()");
			}
			--activity.pendingOp;
			SystemClock.sleep(1000);
		}
		// 33645360 is the lock-open timeout code that MainHandler handles, posted 3 seconds after
		// polling stops.
		activity.handler.sendEmptyMessageDelayed(33645360, 3000);
		activity.setCheckTime(0L);
	}
}
