/*
 * Click handler that calls dismissLoading on the owning LoadingView only when viewState is 1 and
 * cancelable is true.
 */
package com.rennenex.ngjcpm.ui;

import android.view.View;

class OwnerConditionalClickListener implements View.OnClickListener{
	
	final LoadingView owner;
	
	OwnerConditionalClickListener(final LoadingView o) {
		super();
		this.owner = o;
	}

	@Override
	public void onClick(View v) {
		if (owner.viewState == 1 && owner.cancelable) {
			owner.dismissLoading();
		}
	}
}
