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
		while (activity.askKeyCheckCount > 0) {
			// 每 3 秒查询一次
			if (activity.askKeyCheckCount % 3 == 0) {
				activity.requestAskKeyCheck();
				LogUtils.logError("GetAskkeycheckThread>>>>", "GetAskkeycheckThread()");
			}
			--activity.askKeyCheckCount;
			SystemClock.sleep(1000);
		}
		activity.handler.sendEmptyMessageDelayed(33645360, 3000);
		activity.setCheckTime(0L);
	}
}
