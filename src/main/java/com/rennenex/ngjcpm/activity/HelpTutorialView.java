/*
 * Loading view for HelpTutorialActivity. Its retry action first calls setLoadState(1, 3, 0, false)
 * on the activity's loader, then reloads the tutorials. Reset is a no-op.
 */
package com.rennenex.ngjcpm.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.rennenex.ngjcpm.ui.LoadingView;

class HelpTutorialView extends LoadingView {


	final HelpTutorialActivity activity;

	HelpTutorialView(HelpTutorialActivity activity, Context context, ViewGroup layout, View button) {
		super(context, layout, button);

		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.loader.setLoadState(1, 3, 0, false);
		activity.loadTutorials();
	}

	@Override
	public void onReset() {
	}
}
