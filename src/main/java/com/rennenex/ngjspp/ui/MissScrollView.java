/*
 * On every size change this ScrollView posts a MissScrollRunnable with itself and the old and new
 * heights. The runnable runs later through a Handler on the constructing thread rather than inside
 * onSizeChanged.
 */
package com.rennenex.ngjspp.ui;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class MissScrollView extends ScrollView {
	private Handler handler = new Handler();
	private PlainMarker keyBoardStateListener;

	public MissScrollView(Context context) {
		super(context);

	}

	public MissScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}
	
	/**
	 * <键盘出现或隐藏>
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		handler.post(new MissScrollRunnable(this, oldh, h));
	}

	public void setKeyBordStateListener(PlainMarker keyBoardStateListener) {
		this.keyBoardStateListener = keyBoardStateListener;
	}
}
