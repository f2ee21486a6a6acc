/*
 * When the dialog is cancelled, calls dismissLoading on the owning LoadingView.
 */
package com.rennenex.ngjcpm.ui;

import android.content.DialogInterface;

class OwnerCancelListener implements DialogInterface.OnCancelListener{

	final LoadingView owner;
	
	OwnerCancelListener(final LoadingView o){
		super();
		this.owner = o;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		owner.dismissLoading();
	}
}
