/*
 * ImageView that keeps a width-to-height ratio, 1.875 by default. When exactly one dimension is
 * EXACTLY, onMeasure derives the other from it and makes both exact before ImageView measures.
 */
package com.rennenex.ngjspp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SmartImageView extends ImageView {
	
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
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);

		// Both sizes subtract the left and right padding. The derived size goes into the spec
		// without padding added back.
		int specWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		int specHeight = MeasureSpec.getSize(heightMeasureSpec) - getPaddingLeft() - getPaddingRight();

		if (widthMode == MeasureSpec.EXACTLY && heightMode != MeasureSpec.EXACTLY
				&& ratio != 0.0f) {
			// Width fixed: height is width / ratio, rounded. For example, 300 / 1.875 + 0.5 =
			// 160.5, which truncates to 160.
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(
					(int) (specWidth / ratio + 0.5f), MeasureSpec.EXACTLY);
		} else if (widthMode != MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY
				&& ratio != 0.0f) {
			// Height fixed: width is height × ratio, so 160 × 1.875 gives 300. If both or neither
			// dimensions are EXACTLY, the specs pass through unchanged.
			widthMeasureSpec = MeasureSpec.makeMeasureSpec(
					(int) (specHeight * ratio + 0.5f), MeasureSpec.EXACTLY);
		}

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	/**
	 * Applies at the next measure pass; no layout is requested here. A ratio of 0 turns the
	 * adjustment off.
	 */
	public void setRatio(float ratio) {
		this.ratio = ratio;
	}
}
