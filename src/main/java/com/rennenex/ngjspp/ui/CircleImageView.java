/*
 * Extends the shared circular image view with a loader that shows a cached image when one exists
 * and otherwise requests the image through the given login manager.
 */
package com.rennenex.ngjspp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.text.TextUtils;

import com.rennenex.ngjspp.service.LoginManager;

/**
 * 圆形图片(与ngjcpm共用绘制和缓存), 图片通过ngjspp的登录管理器加载
 */
public class CircleImageView extends com.rennenex.ngjcpm.ui.CircleImageView {

	private CircleImageHandler callback;

	public CircleImageView(Context context) {
		super(context);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void loadImage(LoginManager imageService, String imageUrl, int cacheMode) {
		if (imageService == null || TextUtils.isEmpty(imageUrl))
			return;

		// One callback is created lazily and reused for every later load on this view.
		if (callback == null)
			callback = new CircleImageHandler(this);

		if (!showCached(imageService.getHelper(), imageUrl))
			imageService.sendImage(callback, 0, cacheMode, imageUrl, 0, true, -1, -1, true, false);
	}
}
