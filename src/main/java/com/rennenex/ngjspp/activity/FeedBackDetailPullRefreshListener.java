/*
 * Pull-to-refresh handler for FeedBackDetailActivity. A refresh calls loadFeedbackInfo, which is
 * the same reload that FeedBackDetailLoadMoreHolder triggers when content is ready.
 */
package com.rennenex.ngjspp.activity;

import android.view.View;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * 下拉刷新监听器
 * 处理PtrFrameLayout的下拉刷新事件
 */
class FeedBackDetailPullRefreshListener implements PtrHandler {

    final FeedBackDetailActivity activity;

    FeedBackDetailPullRefreshListener(FeedBackDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        activity.loadFeedbackInfo();
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Uses the library's default check, so a pull starts only when the content view cannot
        // scroll any further up.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }
}
