/*
 * On refresh, reloads the messages and then stops the list's refresh indicator; load-more does
 * nothing.
 */
package com.rennenex.ngjspp.activity;

import com.rennenex.ngjspp.ui.ZListView.widget.OnRefreshLoadMoreListener;

class MessageCenterLoadListener implements OnRefreshLoadMoreListener {

	final MessageCenter center;
	MessageCenterLoadListener(MessageCenter center) {
		super();
		this.center = center;
	}

	@Override
	public void onRefresh() {
		center.loadMessages();
		// Runs unconditionally right after loadMessages returns, whatever the load outcome.
		center.listView.stopRefresh();
	}

	@Override
	public void onLoadMore() {

	}
}
