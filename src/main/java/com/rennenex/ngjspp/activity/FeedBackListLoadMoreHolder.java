/*
 * Loading-state view for FeedBackListActivity. Retry does nothing. When content is ready, it
 * updates stateHelper if one is present and then reloads the list through refreshList.
 */
package com.rennenex.ngjspp.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.rennenex.ngjspp.ui.LoadingStateView;

/**
 * 加载状态视图
 * 扩展自LoadingStateView，重新加载时刷新数据
 */
class FeedBackListLoadMoreHolder extends LoadingStateView {

    final FeedBackListActivity activity;

    FeedBackListLoadMoreHolder(FeedBackListActivity activity, Context context, ViewGroup parent, View retryView) {
        super(context, parent, retryView);
        this.activity = activity;
    }

    @Override
    public void onRetry() {
    }

    @Override
    public void onContentReady() {
        // stateHelper may be null; refreshList still runs in that case.
        if (activity.stateHelper != null) {
            activity.stateHelper.showState(1, 3, 0, true);
        }
        activity.refreshList();
    }
}
