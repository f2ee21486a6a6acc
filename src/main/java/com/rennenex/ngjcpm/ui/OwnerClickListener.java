/*
 * Click handler that calls the owning LoadingView's onRefresh, only while its viewState equals 1.
 */
package com.rennenex.ngjcpm.ui;

import android.view.View;

class OwnerClickListener implements View.OnClickListener{

	final LoadingView owner;
	
	OwnerClickListener(final LoadingView owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (owner.viewState == 1) {
			owner.onRefresh();
		}
	}
}
