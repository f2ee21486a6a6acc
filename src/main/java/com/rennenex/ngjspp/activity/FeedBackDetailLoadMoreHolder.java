/*
 * Loading-state view for FeedBackDetailActivity. Retry does nothing, and once content is ready it
 * reloads the feedback through loadFeedbackInfo, without touching any state helper.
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
class FeedBackDetailLoadMoreHolder extends LoadingStateView {

    final FeedBackDetailActivity activity;

    FeedBackDetailLoadMoreHolder(FeedBackDetailActivity activity, Context context, ViewGroup parent, View retryView) {
        super(context, parent, retryView);
        this.activity = activity;
    }

    @Override
    public void onRetry() {
    }

    @Override
    public void onContentReady() {
        activity.loadFeedbackInfo();
    }
}
