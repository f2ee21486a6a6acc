/*
 * Connects the bulletin list's pull-refresh to loading the first page again and its load-more to
 * loading the next page.
 */
package com.rennenex.ngjspp.activity;

import com.rennenex.ngjspp.ui.ZListView.widget.ZListViewListener;

class ServiceBulletinRefreshListener implements ZListViewListener {
    final ServiceBulletinActivity activity;

    ServiceBulletinRefreshListener(ServiceBulletinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.loadFirstPage();
    }

    @Override
    public void onLoadMore() {
        activity.loadNextPage();
    }
}
