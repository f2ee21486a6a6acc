/*
 * Refresh listener for the lock list: a refresh asks the host ManagerLockListActivity to reload
 * the list, and load-more does nothing.
 */
package com.rennenex.ngjspp.fragment;

import com.rennenex.ngjspp.activity.ManagerLockListActivity;
import com.rennenex.ngjspp.ui.ZListView.widget.OnRefreshLoadMoreListener;

class LockListLoadListener implements OnRefreshLoadMoreListener {
	final LockListFragment fragment;
	LockListLoadListener(LockListFragment fragment){
		this.fragment=fragment;
	}
	
	@Override
	public void onLoadMore() {
		
	}

	@Override
	public void onRefresh() {
		if(!this.fragment.getActivity().isFinishing()){
        	((ManagerLockListActivity)this.fragment.getActivity()).loadLockList();
        }
		
		// Runs whether or not the reload was requested, so the refresh indicator is stopped even
		// when the activity is finishing.
		this.fragment.photoListView.stopRefresh();
	}
}
