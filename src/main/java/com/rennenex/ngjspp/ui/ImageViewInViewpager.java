/*
 * Extends ImageView, with constructors and touch dispatch that only defer to ImageView, so it
 * behaves exactly like one.
 */
package com.rennenex.ngjspp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class ImageViewInViewpager extends ImageView {

	public ImageViewInViewpager(Context context) {
		super(context);
	}

	public ImageViewInViewpager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ImageViewInViewpager(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {

		return super.dispatchTouchEvent(event);
	}
}
