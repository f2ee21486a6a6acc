/*
 * Keeps an image view at a fixed width-to-height ratio by turning the dimension that is not exact
 * into an exact size derived from the other before normal measuring.
 */
package com.rennenex.ngjcpm.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SmartImageView extends ImageView {
	/**
	 * Width divided by height.
	 */
	private float ratio = 1.875f;

	public SmartImageView(Context context) {
		super(context);
	}

	public SmartImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SmartImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int wMode = MeasureSpec.getMode(widthMeasureSpec);
		int hMode = MeasureSpec.getMode(heightMeasureSpec);
		int wSize = MeasureSpec.getSize(widthMeasureSpec) - this.getPaddingLeft() - this.getPaddingRight();
		int hSize = MeasureSpec.getSize(heightMeasureSpec) - this.getPaddingLeft() - this.getPaddingRight();

		// Example with ratio 1.875: exact width 300 gives height (int)(300 / 1.875 + 0.5) = 160,
		// and exact height 160 gives width 300. When both specs or neither are exact, they pass
		// through unchanged.
		if (wMode == MeasureSpec.EXACTLY && hMode != MeasureSpec.EXACTLY && ratio != 0) {
			heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (wSize / ratio + 0.5f), MeasureSpec.EXACTLY);
		} else if (wMode != MeasureSpec.EXACTLY && hMode == MeasureSpec.EXACTLY && ratio != 0) {
			widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (hSize * ratio + 0.5f), MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * Takes effect at the next measure pass; zero turns the resizing off.
	 */
	public void setRatio(float ratio) {
		this.ratio = ratio;
	}
}
