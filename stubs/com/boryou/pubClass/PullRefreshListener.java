// Stand-in for com.boryou.pubClass.PullRefreshListener (no registry serves it): what PullToRefreshScrollView calls.
package com.boryou.pubClass;

public interface PullRefreshListener {

    /** The content was pulled down past the threshold at its top. */
    void onRefresh();

    /** The content was pulled up past the threshold at its bottom (mode 2 or 3). */
    void onLoadMore();
}
