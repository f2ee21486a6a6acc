/*
 * Loading-state view that requests the city list once its content is ready; retry does nothing.
 */
package com.rennenex.ngjspp.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.rennenex.ngjspp.ui.LoadingStateView;

class OpenCityPopup extends LoadingStateView {

	final OpenCity city;
	OpenCityPopup(OpenCity city, Context context,
						 ViewGroup container, View initial) {
		// The context, container and initial view are handed to LoadingStateView unchanged.
		super(context, container, initial);
		this.city = city;
	}

	@Override
	public void onContentReady() {
		city.requestCityList();
	}

	@Override
	public void onRetry() {

	}
}
