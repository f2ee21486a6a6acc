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
		activity.onPageStart();
	}

	@Override
	public void onStop() {
		activity.onPageStop();
	}

	@Override
	public void onResume() {
		activity.onPageResume();
	}

	@Override
	public void onPause() {
		activity.onPagePause();
	}
}
