/*
 * On every size change this LinearLayout posts a MissLinearRunnable with itself and the old and
 * new heights. The runnable runs later through a Handler on the thread that built the view, not
 * inside onSizeChanged. The listener is kept in a package-visible field.
 */
package com.rennenex.ngjspp.ui;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MissLinearLayoutView extends LinearLayout {

	private Handler handler = new Handler();
	OffsetListener keyBoardStateListener;

	public MissLinearLayoutView(Context context) {
		super(context);

	}

	public MissLinearLayoutView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}
	
	/**
	 * <尺寸变化后通过handler通知>
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		// Posting defers the work until after onSizeChanged and the layout step that called it
		// have returned.
		handler.post(new MissLinearRunnable(this, oldh, h));
	}

	public void setKeyBordStateListener(OffsetListener keyBoardStateListener) {
		this.keyBoardStateListener = keyBoardStateListener;
	}
}
