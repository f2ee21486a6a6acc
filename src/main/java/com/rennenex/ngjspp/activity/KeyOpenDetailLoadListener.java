/*
 * Routes the list's load-more event to loadNextPage. onRefresh is left empty, so a refresh from
 * this listener loads nothing.
 */
package com.rennenex.ngjspp.activity;

import com.rennenex.ngjspp.ui.ZListView.widget.OnRefreshLoadMoreListener;

class KeyOpenDetailLoadListener implements OnRefreshLoadMoreListener {

	final KeyOpenDetailActivity activity;
	KeyOpenDetailLoadListener(KeyOpenDetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		activity.loadNextPage();
	}
}
