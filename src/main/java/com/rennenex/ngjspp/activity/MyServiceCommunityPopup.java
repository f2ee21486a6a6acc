/*
 * Loading-state view that requests the community list once its content is ready. Retry does
 * nothing, so a failed request is not retried from here.
 */
package com.rennenex.ngjspp.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.rennenex.ngjspp.ui.LoadingStateView;

class MyServiceCommunityPopup extends LoadingStateView {

	final MyServiceCommunityActivity activity;
	MyServiceCommunityPopup(MyServiceCommunityActivity activity,
								   Context context, ViewGroup container, View initial) {
		super(context, container, initial);
		this.activity = activity;
	}

	@Override
	public void onContentReady() {
		activity.requestCommunityList();
	}

	@Override
	public void onRetry() {

	}
}
