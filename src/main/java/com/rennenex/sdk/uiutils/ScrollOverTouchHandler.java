/*
 * Callbacks for the start, move and end stages of an over-scroll touch, some with an extra int
 * argument, each returning a boolean result.
 */
package com.rennenex.sdk.uiutils;

import android.view.MotionEvent;

public interface ScrollOverTouchHandler {
	boolean onOverScrollStart(MotionEvent event);
	
	boolean onOverScrollStartAt(MotionEvent event, int firstItemPosition);

	boolean onOverScrollMove(MotionEvent event);
	
	boolean onOverScrollMoveAt(MotionEvent event, int percent);

	boolean onOverScrollEnd(MotionEvent event, int percent);
}
