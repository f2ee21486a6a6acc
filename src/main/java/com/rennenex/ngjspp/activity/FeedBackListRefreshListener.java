/*
 * Connects the ZListView gestures to FeedBackListActivity. A pull-down calls refreshList, and a
 * load-more request calls loadNextPage.
 */
package com.rennenex.ngjspp.activity;

/**
 * 反馈列表刷新/加载更多监听器
 * 处理下拉刷新和上拉加载更多事件
 */
class FeedBackListRefreshListener implements com.rennenex.ngjspp.ui.ZListView.widget.OnRefreshLoadMoreListener {

    final FeedBackListActivity activity;

    FeedBackListRefreshListener(FeedBackListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.refreshList();
    }

    @Override
    public void onLoadMore() {
        activity.loadNextPage();
    }
}
