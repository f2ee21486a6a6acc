/*
 * Pull-to-refresh callback for ManagerGateLockActivity. A pull calls initData to reload the lock
 * data, and load-more is ignored.
 */
package com.rennenex.ngjcpm.activity;

import com.boryou.pubClass.PullRefreshListener;

class ManagerRefreshListener implements PullRefreshListener {


	final ManagerGateLockActivity activity;

	ManagerRefreshListener(ManagerGateLockActivity managerGateLockActivity) {
		activity = managerGateLockActivity;
	}


	@Override
	public void onRefresh() {
		activity.initData();
	}

	@Override
	public void onLoadMore() {
	}
}
