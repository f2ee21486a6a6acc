package com.rennenex.ngjcpm.activity;

import com.rennenex.ngjcpm.activity.RefreshListener;

class HelpTutorialListener implements RefreshListener {


	final HelpTutorialActivity activity;

	HelpTutorialListener(HelpTutorialActivity helpTutorialActivity) {
		activity = helpTutorialActivity;
	}


	@Override
	public void onRefresh() {
		activity.refreshData();
	}

	@Override
	public void onLoadMore() {
	}
}
