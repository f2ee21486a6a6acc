/*
 * Pull-to-refresh and load-more listener for the repairs list: refresh reloads the first page and
 * load-more asks the activity for the next page.
 */
package com.rennenex.ngjspp.activity;

import com.rennenex.ngjspp.ui.ZListView.widget.OnRefreshLoadMoreListener;

class ApplyForRepairsListRefreshListener implements OnRefreshLoadMoreListener {
    final ApplyForRepairsListActivity activity;

    ApplyForRepairsListRefreshListener(ApplyForRepairsListActivity activity) {
        this.activity = activity;;
    }

    @Override
    public void onRefresh() {
        activity.loadFirstPage();
    }

    @Override
    public void onLoadMore() {
        activity.loadMorePage();
    }
}
