/*
 * LinearLayout sized by a width-to-height ratio. When only one dimension is EXACTLY, onMeasure
 * derives the other and makes both exact before LinearLayout lays out its children. The ratio
 * defaults to 0.688 and can be read from the first entry of StyleableIds.SmartLinearLayout when
 * inflated from XML.
 */
package com.rennenex.ngjspp.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.rennenex.ngjspp.StyleableIds;

public class SmartLinearLayout extends LinearLayout {
	private float ratio = 0.688f;
	
	public SmartLinearLayout(Context context) {
		super(context);
	}

	public SmartLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.SmartLinearLayout);
		// A missing, zero or negative attribute falls back to 0.688. Only this two-argument
		// constructor reads attributes.
		ratio = a.getFloat(0, 0.688f);
		if (ratio <= 0) ratio = 0.688f;
		a.recycle();
	}

	public SmartLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);

		// Both spec sizes lose the left and right padding before the ratio is applied.
		int specWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		int specHeight = MeasureSpec.getSize(heightMeasureSpec) - getPaddingLeft() - getPaddingRight();

		if (widthMode == MeasureSpec.EXACTLY && heightMode != MeasureSpec.EXACTLY
				&& ratio != 0.0f) {
			// For example, width 344 gives 344 / 0.688 + 0.5 = 500.5, which truncates to 500. The
			// other branch maps height 500 back to width 344.
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(
					(int) (specWidth / ratio + 0.5f), MeasureSpec.EXACTLY);
		} else if (widthMode != MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY
				&& ratio != 0.0f) {
			widthMeasureSpec = MeasureSpec.makeMeasureSpec(
					(int) (specHeight * ratio + 0.5f), MeasureSpec.EXACTLY);
		}

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	/**
	 * Unlike the XML path, nothing here rejects values; 0 turns the sizing off. The new ratio
	 * applies at the next measure.
	 */
	public void setRatio(float ratio) {
		this.ratio = ratio;
	}
}
