/*
 * Forwards each handled message to the circle image view's onHandlerMessage. The view is held only
 * through a weak reference, so queued messages do not keep it alive. Once the view is collected,
 * messages are dropped.
 */
package com.rennenex.ngjcpm.ui;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class CircleImageViewHandler extends Handler {
	WeakReference<CircleImageView> viewRef;

	public CircleImageViewHandler(final CircleImageView imageView) {
		super();
		viewRef = new WeakReference<CircleImageView>(imageView);
	}

	@Override
	public void handleMessage(final Message msg) {
		if (null != viewRef && null != viewRef.get()) {
			viewRef.get().onHandlerMessage(msg);
		}

	}
}
