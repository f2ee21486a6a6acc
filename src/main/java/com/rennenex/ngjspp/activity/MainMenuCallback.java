/*
 * Maps the four PageLifecycleListener callbacks onto four main-screen views: start shows the cloud
 * lock, stop the service, resume messages and pause the user page.
 */
package com.rennenex.ngjspp.activity;

import com.rennenex.ngjspp.ui.PageLifecycleListener;

class MainMenuCallback implements PageLifecycleListener {

	final MainActivity activity;
	MainMenuCallback(MainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onStart() {
		activity.showCloudLock();
	}

	@Override
	public void onStop() {
		activity.showService();
	}

	@Override
	public void onResume() {
		activity.showMessage();
	}

	@Override
	public void onPause() {
		activity.showUser();
	}
}
