/*
 * Loading-state view for the bulletin screen that, once content is ready, resets the loading
 * helper when one exists and then loads the first page; its retry callback does nothing.
 */
package com.rennenex.ngjspp.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.rennenex.ngjspp.ui.LoadingStateView;

class ServiceBulletinPagingPanel extends LoadingStateView {
    final ServiceBulletinActivity activity;
    ServiceBulletinPagingPanel(ServiceBulletinActivity activity, Context context, ViewGroup parentLayout,
                                  View retryView) {
        super(context, parentLayout, retryView);
        this.activity = activity;
    }

    @Override
    public void onContentReady() {
        // The helper is reset only if it has been created, but the first-page load below runs in
        // either case.
        if (activity.loadingHelper != null)
            activity.loadingHelper.showState(1, 3, 0, true);
        activity.loadFirstPage();
    }

    @Override
    public void onRetry() {

    }
}
