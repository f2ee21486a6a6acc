/*
 * Forwards each handled message to MyImageView.handleLoadResult. The view is held only through a
 * weak reference, so queued messages do not keep it alive. After the view is collected, messages
 * are dropped.
 */
package com.rennenex.ngjcpm.ui;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class ImageViewHandler extends Handler {
	WeakReference<MyImageView> viewRef;

	public ImageViewHandler(final MyImageView imageView) {
		super();
		viewRef = new WeakReference<MyImageView>(imageView);
	}

	@Override
	public void handleMessage(final Message msg) {
		if (null != viewRef && null != viewRef.get()) {
			viewRef.get().handleLoadResult(msg);
		}

	}
}
