/*
 * Gesture callbacks for MainActivity's open-lock button. The activity's isOpening flag chooses
 * cancel or start visuals on press and scroll, and a single tap toggles between startOpening and
 * stopOpening.
 */
package com.rennenex.ngjcpm.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.rennenex.lock.R;
import com.rennenex.sdk.utils.LogUtils;

class MainGestureListener implements GestureDetector.OnGestureListener {


	final MainActivity activity;

	MainGestureListener(MainActivity mainActivity) {
		activity = mainActivity;
	}


	@Override
	public boolean onDown(MotionEvent arg0) {
		LogUtils.logError("GestureDetector", "onDown");
		if (activity.isOpening) {
			activity.showCancelPressedState();
			return true;

		}

		// This test always passes here, since the opening case has already returned.
		if (!activity.isOpening) {
			activity.showPressedState();
		}
		return true;
	}

	@Override
	public boolean onFling(MotionEvent arg0, MotionEvent arg1, float arg2,
						   float arg3) {
		LogUtils.logError("GestureDetector", "onFling");
		return false;
	}

	@Override
	public void onLongPress(MotionEvent arg0) {
		LogUtils.logError("GestureDetector", "onLongPress");

	}

	@Override
	public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2,
							float arg3) {
		LogUtils.logError("GestureDetector", "onScroll");

		// While opening, a scroll shows the pressed cancel image. Otherwise both the button and
		// its background switch to the pressed start images.
		if (activity.isOpening) {
			activity.openLockImage.setImageResource(R.mipmap.button_qx_dj_1);
			return true;

		}

		if (!activity.isOpening) {
			activity.openLockImage.setImageResource(R.mipmap.button_ks_dj_1);
			activity.bgImage.setImageResource(R.mipmap.button_ks_bj_1);

		}
		return true;
	}

	@Override
	public void onShowPress(MotionEvent arg0) {
		LogUtils.logError("GestureDetector", "onShowPress");

	}

	@Override
	public boolean onSingleTapUp(MotionEvent arg0) {
		LogUtils.logError("GestureDetector", "onSingleTapUp");

		// A tap starts opening when idle and stops it when opening. Returning false leaves the tap
		// reported as unconsumed.
		if (!activity.isOpening) {
			activity.startOpening();
		} else {
			activity.stopOpening();
		}

		return false;
	}
}
