/*
 * Loading-state view for the repair detail screen that starts the detail request once its content
 * is ready; retry is left empty.
 */
package com.rennenex.ngjspp.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.rennenex.ngjspp.ui.LoadingStateView;

class ApplyForRepairsDetailHolder extends LoadingStateView {
    final ApplyForRepairsDetail activity;

    ApplyForRepairsDetailHolder(ApplyForRepairsDetail activity, Context context, ViewGroup contentViewGroup, View rootView) {
        super(context, contentViewGroup, rootView);

        this.activity = activity;
    }

    @Override
    public void onContentReady() {
        // The state call is skipped while the helper is null, but the detail request below is made
        // either way.
        if (null != activity.stateHelper)
            activity.stateHelper.showState(1, 3, 0, true);

        activity.requestRepairDetail();
    }

    @Override
    public void onRetry() {

    }
}
