/*
 * Touch listener that forwards every event to MainActivity's gestureDetector. It consumes the
 * event only when the detector reports it handled; otherwise it returns false.
 */
package com.rennenex.ngjcpm.activity;

import android.view.MotionEvent;
import android.view.View;

import com.rennenex.sdk.utils.LogUtils;

class GestureTouchListener implements View.OnTouchListener {


	final MainActivity activity;

	GestureTouchListener(MainActivity mainActivity) {
		activity = mainActivity;
	}


	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (activity.gestureDetector.onTouchEvent(event)) {
			LogUtils.logError("GestureDetector", "true");
			return true;
		}
		return false;
	}
}
