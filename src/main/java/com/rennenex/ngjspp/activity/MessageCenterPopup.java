/*
 * Loading-state view for the message center that starts loading messages once its content is
 * ready. Retry does nothing.
 */
package com.rennenex.ngjspp.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.rennenex.ngjspp.ui.LoadingStateView;

class MessageCenterPopup extends LoadingStateView {

	final MessageCenter center;
	MessageCenterPopup(MessageCenter center, Context context,
					   ViewGroup container, View initial) {
		// The context, container and initial view go straight to LoadingStateView.
		super(context, container, initial);
		this.center = center;
	}

	@Override
	public void onContentReady() {
		center.loadMessages();
	}

	@Override
	public void onRetry() {

	}
}
