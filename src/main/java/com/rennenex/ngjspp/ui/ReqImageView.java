/*
 * ImageView that claims touch gestures and asks its parent not to intercept them. The one
 * exception is a downward drag while its own scroll is zero, which it hands back to the parent.
 * Every event still runs through ImageView's own handling first.
 */
package com.rennenex.ngjspp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.widget.ImageView;

import com.rennenex.sdk.utils.LogUtils;

public class ReqImageView extends ImageView {

	public ReqImageView(Context context) {
		super(context);
		
	}
	
	public ReqImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}
	
	public ReqImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);		
	}
	
	
	/**
	 * A view with no parent skips the request.
	 */
	private void setParentInterceptDisallowed(boolean disallowIntercept) {
		ViewParent parent = this.getParent(); 
		if (parent != null) {
			parent.requestDisallowInterceptTouchEvent(disallowIntercept);
		}
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}
	
	float lastDownY;
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The superclass result is ignored; only the switch below decides the return value.
		super.onTouchEvent(event);
		boolean result=false;
		switch(event.getAction()) {
			case MotionEvent.ACTION_DOWN : {
				lastDownY = event.getY();
				
				// Returning true on down makes this view receive the following moves. Blocking
				// interception keeps ancestors from stealing them.
				setParentInterceptDisallowed(true);
				result = true;
			} break;

			case MotionEvent.ACTION_MOVE : {
				LogUtils.logVerbose("ReqImageView.event.getY()", ">>>>>>"+event.getY());
				LogUtils.logVerbose("ReqImageView.lastDownY", ">>>>>>" + lastDownY);
				LogUtils.logVerbose("ReqImageView.getScrollY", ">>>>>>" + getScrollY());
					
				// For example, with a down at 50, a move to 80 and scrollY 0, isTop is true, so
				// the parent may intercept again. An upward or zero move keeps the gesture here.
				boolean isTop = (((event.getY() - lastDownY) > 0) && (getScrollY() == 0));
					
				LogUtils.logVerbose("ReqImageView.isTop", isTop+"");
					
				if (isTop) {
					setParentInterceptDisallowed(false);	
				}
				else {
					setParentInterceptDisallowed(true);
					result = true;
				}

			} break;
					
			case MotionEvent.ACTION_UP : {
				// Blocks interception again after the gesture; the up event returns false.
				setParentInterceptDisallowed(true);
			} break;
		}
		
		return result;
	}	
	
}
