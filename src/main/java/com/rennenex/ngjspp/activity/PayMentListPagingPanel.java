/*
 * Loading-state view for the payment list that, once content is ready, resets the load-more helper
 * when one exists and then requests the first page; its retry callback does nothing.
 */
package com.rennenex.ngjspp.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.rennenex.ngjspp.ui.LoadingStateView;

class PayMentListPagingPanel extends LoadingStateView {
    final PayMentListActivity activity;
    PayMentListPagingPanel(PayMentListActivity activity, Context context, ViewGroup parentLayout,
                                  View retryView) {
        super(context, parentLayout, retryView);
        this.activity = activity;
    }

    @Override
    public void onContentReady() {
        // The helper is reset only if it has been created, but the first-page request below runs
        // in either case.
        if (activity.loadMoreHelper != null)
            activity.loadMoreHelper.showState(1, 3, 0, true);
        activity.requestFirstPage();
    }

    @Override
    public void onRetry() {

    }
}
