/*
 * Dialog button listener that calls onReset on the owning LoadingView, whichever button was
 * pressed.
 */
package com.rennenex.ngjcpm.ui;

import android.content.DialogInterface;

class OwnerConfirmListener implements DialogInterface.OnClickListener{

	final LoadingView owner;
	
	OwnerConfirmListener(final LoadingView o) {
		super();
		this.owner = o;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.onReset();
	}
}
