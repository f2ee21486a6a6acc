/*
 * Extends ViewPager so that each ACTION_DOWN and ACTION_MOVE it handles asks the parent not to
 * intercept. An enclosing scrolling container therefore leaves the swipe to the pager. It also
 * records the down point and the latest touch point.
 */
package com.rennenex.ngjspp.ui;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class HorizontalInnerViewPager extends ViewPager {

	PointF downPoint = new PointF();

	PointF lastPoint = new PointF();
	private GestureDetector gestureDetector;
	public HorizontalInnerViewPager(Context context) {
		super(context);
		gestureDetector = new GestureDetector(context,
				new HorizontalScrollGestureListener(this));
	}

	public HorizontalInnerViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureDetector = new GestureDetector(context,
				new HorizontalScrollGestureListener(this));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Updated on every event reaching onTouchEvent, before the action is checked.
		lastPoint.x = ev.getX();
		lastPoint.y = ev.getY();

		if (ev.getAction() == MotionEvent.ACTION_DOWN) {

			downPoint.x = ev.getX();
			downPoint.y = ev.getY();
			// Repeated on ACTION_MOVE because a parent may clear the request between gestures.
			getParent().requestDisallowInterceptTouchEvent(true);
		}

		if (ev.getAction() == MotionEvent.ACTION_MOVE) {

			getParent().requestDisallowInterceptTouchEvent(true);
		}

		return super.onTouchEvent(ev);
	}
}
