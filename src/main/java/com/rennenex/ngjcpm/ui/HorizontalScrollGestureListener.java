/*
 * Gesture callback whose onScroll returns true only when a scroll moves more horizontally than
 * vertically. For example, distances 12 and 5 give true, while 5 and 12 give false. Equal
 * magnitudes also give false.
 */
package com.rennenex.ngjcpm.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.rennenex.ngjspp.ui.HorizontalInnerViewPager;

class HorizontalScrollGestureListener extends GestureDetector.SimpleOnGestureListener {
	final HorizontalInnerViewPager pager;

	HorizontalScrollGestureListener(HorizontalInnerViewPager pager) {
		this.pager = pager;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		// 水平滚动按参数判断
		return Math.abs(distanceX) > Math.abs(distanceY);
	}
}
