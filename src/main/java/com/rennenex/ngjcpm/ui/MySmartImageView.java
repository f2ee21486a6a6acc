/*
 * An ImageView that records a display width and a part id through setters and redraws whenever a
 * drawable is set.
 */
package com.rennenex.ngjcpm.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MySmartImageView extends ImageView {

	private String url;
	private long timestamp = -1;
	private boolean imgLoading = false;
	private int imgViewWidth = 0;
	private double scale = 0;
	private int partId = 0;

	public MySmartImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MySmartImageView(Context context) {
		super(context);
	}

	public MySmartImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public boolean getImgLoading() {
		return this.imgLoading;
	}

	public String getImgUrl() {
		return url;
	}

	/**
	 * Calls invalidate after the superclass call so the view is redrawn with the new drawable.
	 */
	@Override
	public void setImageDrawable(Drawable drawable) {

		super.setImageDrawable(drawable);
		invalidate();
	}

	/**
	 * 设置图片的显示宽度
	 */
	public void setImgViewWidth(int imgViewWidth) {
		this.imgViewWidth = imgViewWidth;
	}

	public void setMyPartid(int partId) {
		this.partId = partId;
	}

}
