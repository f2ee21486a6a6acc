/*
 * Refresh callback that hides the repair detail's checkPhotoLayout every time onRefresh fires.
 */
package com.rennenex.ngjspp.activity;

import android.view.View;

import com.rennenex.ngjspp.adapter.RefreshListener;

class ApplyForRepairsHideListener implements RefreshListener {

	final ApplyForRepairsDetail detail;
	ApplyForRepairsHideListener(ApplyForRepairsDetail detail) {
		super();
		this.detail = detail;
	}

	@Override
	public void onRefresh() {
		// GONE also frees the layout space, unlike INVISIBLE.
		detail.checkPhotoLayout.setVisibility(View.GONE);
	}
}
