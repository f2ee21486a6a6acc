/*
 * Connects the list widget's load-more event to the payment list activity's next-page request; its
 * refresh callback does nothing.
 */
package com.rennenex.ngjspp.activity;

import com.rennenex.ngjspp.ui.ZListView.widget.ZListViewListener;

class PayMentListLoadMoreListener implements ZListViewListener {
    final PayMentListActivity activity;

    PayMentListLoadMoreListener(PayMentListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        this.activity.requestNextPage();
    }
}
