/*
 * Loading view for ManagerGateLockActivity. Its retry action calls setLoadState(1, 3, 0, false) on
 * the activity's statusHelper, then reloads through initData. Reset does nothing.
 */
package com.rennenex.ngjcpm.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.rennenex.ngjcpm.ui.LoadingView;

class ManagerGateLockView extends LoadingView {


	final ManagerGateLockActivity activity;

	ManagerGateLockView(ManagerGateLockActivity activity, Context context, ViewGroup layout, View button) {
		super(context, layout, button);

		this.activity = activity;
	}


	@Override
	public void onRefresh() {
		activity.statusHelper.setLoadState(1, 3, 0, false);
		activity.initData();
	}

	@Override
	public void onReset() {
	}
}
