/*
 * Maps a list refresh to the main activity's message refresh, and load-more to its next-page load,
 * both through the fragment's mainActivity field.
 */
package com.rennenex.ngjspp.fragment;

import com.rennenex.ngjspp.ui.ZListView.widget.OnRefreshLoadMoreListener;

class MessageLoadListener implements OnRefreshLoadMoreListener {
	final MessageFragment fragment;
	MessageLoadListener(MessageFragment fragment){
		this.fragment=fragment;
	}
	
	@Override
	public void onRefresh() {
		this.fragment.mainActivity.refreshMessages();
	}

	@Override
	public void onLoadMore() {
		this.fragment.mainActivity.loadNextPage();
	}
}
