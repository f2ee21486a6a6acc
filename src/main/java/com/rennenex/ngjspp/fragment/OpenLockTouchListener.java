/*
 * Passes each touch on the attached view to the fragment's gesture detector and reports the event
 * consumed only when the detector returns true.
 */
package com.rennenex.ngjspp.fragment;

import android.view.MotionEvent;
import android.view.View;

import com.rennenex.sdk.utils.LogUtils;

class OpenLockTouchListener implements View.OnTouchListener{
	
	final OpenLockFragment fragment;
	
	OpenLockTouchListener(OpenLockFragment f){
		fragment=f;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		if(fragment.gestureDetector.onTouchEvent(event)){
			LogUtils.logError("GestureDetector", "true");
			return true;
		}
		return false;	
	}
}
