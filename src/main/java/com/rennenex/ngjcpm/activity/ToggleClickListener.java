/*
 * Click handler for a GuidePagerAdapter page. It opens home when login info is stored; otherwise
 * it calls onSessionExpired on the adapter's activity.
 */
package com.rennenex.ngjcpm.activity;

import android.view.View;

class ToggleClickListener implements View.OnClickListener {


	final GuidePagerAdapter adapter;
	ToggleClickListener(GuidePagerAdapter guidePagerAdapter) {
		adapter = guidePagerAdapter;
	}


	@Override
	public void onClick(View v) {
		if (adapter.activity.getServiceHelper().hasLoginInfo()) {
			adapter.activity.openHome();
		} else {
			adapter.activity.onSessionExpired();
		}
	}

}
