/*
 * Pull-to-refresh callback for HelpTutorialActivity. A pull reloads the tutorials through
 * loadTutorials, and load-more does nothing.
 */
package com.rennenex.ngjcpm.activity;

import com.boryou.pubClass.PullRefreshListener;

class HelpTutorialListener implements PullRefreshListener {


	final HelpTutorialActivity activity;

	HelpTutorialListener(HelpTutorialActivity helpTutorialActivity) {
		activity = helpTutorialActivity;
	}


	@Override
	public void onRefresh() {
		activity.loadTutorials();
	}

	@Override
	public void onLoadMore() {
	}
}
