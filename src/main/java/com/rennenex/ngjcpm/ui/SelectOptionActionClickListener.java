/*
 * Click handler that reports a cancel to the owning MySelectOptionView's listener, whichever view
 * was clicked.
 */
package com.rennenex.ngjcpm.ui;

import android.view.View;

class SelectOptionActionClickListener implements View.OnClickListener{

	final MySelectOptionView owner;
	
	SelectOptionActionClickListener(final MySelectOptionView owner) {
		super();
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		owner.listener.onCancel();
	}
}
