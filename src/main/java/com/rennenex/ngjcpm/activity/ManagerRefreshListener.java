package com.rennenex.ngjcpm.activity;

import com.rennenex.ngjcpm.activity.RefreshListener;

class ManagerRefreshListener implements RefreshListener {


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
