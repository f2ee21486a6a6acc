/*
 * A ScrollOverTouchHandler that holds a ScrollOverListView and does nothing: every callback
 * returns false and ignores its arguments. Because the class is not final, a subclass can override
 * only the stages it handles and inherit false for the rest.
 */
package com.rennenex.sdk.uiutils;

import android.view.MotionEvent;

class ScrollOverTouchAdapter implements ScrollOverTouchHandler {
	final ScrollOverListView scrollView;
	ScrollOverTouchAdapter(ScrollOverListView scrollView) {
		this.scrollView = scrollView;
	}

	@Override
	public boolean onOverScrollStart(MotionEvent event) {
		return false;
	}

	@Override
	public boolean onOverScrollStartAt(MotionEvent event, int firstItemPosition) {
		return false;
	}
	
	@Override
	public boolean onOverScrollMove(MotionEvent event) {
		return false;
	}

	@Override
	public boolean onOverScrollMoveAt(MotionEvent event, int firstItemPosition) {
		return false;
	}
	
	@Override
	public boolean onOverScrollEnd(MotionEvent event, int firstItemPosition) {
		return false;
	}
}
