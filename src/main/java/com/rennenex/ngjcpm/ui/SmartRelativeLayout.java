/*
 * Applies the same ratio sizing as the linear variant to a relative layout: whichever side is not
 * exact is derived from the exact side before normal measuring.
 */
package com.rennenex.ngjcpm.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.rennenex.lock.StyleableIds;

public class SmartRelativeLayout extends RelativeLayout {
	/**
	 * Default for the constructors that read no attributes and for missing or non-positive
	 * attribute values.
	 */
	private float ratio = 0.688f;

	public SmartRelativeLayout(Context context) {
		super(context);
	}

	public SmartRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Reads the SmartLinearLayout attribute set, so the same XML attribute at index 0 sets the
		// ratio here; non-positive values fall back to 0.688.
		TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.SmartLinearLayout);
		ratio = a.getFloat(0, 0.688f);
		if (ratio <= 0)
			ratio = 0.688f;

		a.recycle();
	}

	public SmartRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int wMode = MeasureSpec.getMode(widthMeasureSpec);
		int hMode = MeasureSpec.getMode(heightMeasureSpec);
		int wSize = MeasureSpec.getSize(widthMeasureSpec) - this.getPaddingLeft() - this.getPaddingRight();
		int hSize = MeasureSpec.getSize(heightMeasureSpec) - this.getPaddingLeft() - this.getPaddingRight();

		// Example with ratio 0.688: exact height 250 gives width (int)(250 * 0.688 + 0.5) = 172,
		// and exact width 172 gives height 250.
		if (wMode == MeasureSpec.EXACTLY && hMode != MeasureSpec.EXACTLY && ratio != 0) {
			heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (wSize / ratio + 0.5f), MeasureSpec.EXACTLY);
		} else if (wMode != MeasureSpec.EXACTLY && hMode == MeasureSpec.EXACTLY && ratio != 0) {
			widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (hSize * ratio + 0.5f), MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * Applies from the next measure pass; zero leaves both specs as given.
	 */
	public void setRatio(float ratio) {
		this.ratio = ratio;
	}
}
