/*
 * Turns gestures on the open-lock start button into OpenLockFragment state changes, keyed on the
 * isOpening and isRequesting flags. A press shows the button for the current state and stops the
 * parent from intercepting the touch. A scroll swaps in pressed images and lets the parent
 * intercept again, so it can take over the drag. A tap starts opening when idle and finishes it
 * otherwise.
 */
package com.rennenex.ngjspp.fragment;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.rennenex.lock.R;
import com.rennenex.sdk.utils.LogUtils;

class OpenLockGestureListener implements GestureDetector.OnGestureListener{
	
	final OpenLockFragment fragment;
	
	OpenLockGestureListener(OpenLockFragment f){
		fragment=f;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		LogUtils.logError("GestureDetector", "onDown");
		// When isRequesting is true and isOpening is false, no branch matches, and the press only
		// blocks interception.
		if(fragment.isOpening && ! fragment.isRequesting){
			fragment.showSetPasswordState();
		}
		else if(!fragment.isOpening && !fragment.isRequesting){
			fragment.showReadyState();
		}
		else if(fragment.isOpening && fragment.isRequesting){
		    fragment.showModifyPasswordState();
		}
		//消息处理
        fragment.startButton.getParent().requestDisallowInterceptTouchEvent(true); 
		// Returning true claims the gesture, so the scroll and tap callbacks for it still arrive.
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
		if(fragment.isOpening && ! fragment.isRequesting){
		    fragment.startButton.setImageResource(R.mipmap.button_list_xgmm2);
		    // Scrolling is turned off on the linked cloud-lock fragment only when one is set.
		    if( fragment.cloudLockFragment != null )
		        fragment.cloudLockFragment.setScrollEnabled(false);
		}
		else if(!fragment.isOpening && !fragment.isRequesting){
			fragment.startButton.setImageResource(R.mipmap.button_ks_bj_2_9);
			fragment.shareTimeIcon.setImageResource(R.mipmap.button_ks_720);
		}
		else if(fragment.isOpening && fragment.isRequesting){
			fragment.onRequestingOpen();
		}
		//消息处理
        fragment.startButton.getParent().requestDisallowInterceptTouchEvent(false); 
		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		LogUtils.logError("GestureDetector", "onShowPress");
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		LogUtils.logError("GestureDetector", "onSingleTapUp");
		if(! fragment.isOpening){
			//请求开始开门
		    fragment.startOpenLock();
		}
		else{
			fragment.onOpenFinished();
		}
		
		return false;
	}
}
