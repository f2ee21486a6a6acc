package com.rennenex.ngjspp.ui.ZListView.widget;

/**
 * 列表下拉刷新、上拉加载更多的监听
 */
public interface OnRefreshLoadMoreListener extends ZListView.IXListViewListener {
}
