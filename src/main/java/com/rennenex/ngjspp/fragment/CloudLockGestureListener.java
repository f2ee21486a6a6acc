/*
 * Turns gestures on the cloud-lock open button into fragment state changes, picking the button's
 * look from the isOpening and isWaiting flags. A press shows the button for the current state, and
 * a scroll swaps in pressed images. A tap starts opening when idle and stops it while opening is
 * under way. Every callback also logs at error level under the GestureDetector tag.
 */
package com.rennenex.ngjspp.fragment;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.rennenex.lock.R;
import com.rennenex.sdk.utils.LogUtils;

class CloudLockGestureListener implements GestureDetector.OnGestureListener{
	
	final CloudLockFragment fragment;
	
	CloudLockGestureListener(CloudLockFragment f){
		fragment=f;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		LogUtils.logError("GestureDetector", "onDown");
		
		
		// Only three of the four flag pairs are handled: when isWaiting is true and isOpening is
		// false, a press changes nothing.
		if(fragment.isOpening && ! fragment.isWaiting){
			fragment.showSetPasswordButton();
		}
		else if(!fragment.isOpening && !fragment.isWaiting){
			fragment.resetOpenButton();
		}
		else if(fragment.isOpening && fragment.isWaiting){
			fragment.showChangePasswordButton();
		}
		
		// Returning true claims the gesture, so the detector goes on to deliver the scroll and tap
		// events that follow.
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		LogUtils.logError("GestureDetector", "onFling");
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		LogUtils.logError("GestureDetector", "onLongPress");
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		LogUtils.logError("GestureDetector", "onScroll");
		if(fragment.isOpening && ! fragment.isWaiting){
			fragment.openButton.setImageResource(R.mipmap.button_list_xgmm2);
		}
		else if(!fragment.isOpening && !fragment.isWaiting){
			fragment.openButton.setImageResource(R.mipmap.button_ks_bj_2_9);
			fragment.keyTimeImage.setImageResource(R.mipmap.button_ks_720);
		}
		else if(fragment.isOpening && fragment.isWaiting){
			fragment.showRequestingOpen();
		}
		
		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		LogUtils.logError("GestureDetector", "onShowPress");
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		LogUtils.logError("GestureDetector", "onSingleTapUp");
		
		if(!fragment.isOpening){
			//请求开始开门
		    fragment.startOpenLock();
		}
		else{
			fragment.stopOpenLock();
		}
		
		return false;
	}
}
