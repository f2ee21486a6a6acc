package com.rennenex.ngjcpm.ui;

import android.content.DialogInterface;

class OwnerCancelListener implements DialogInterface.OnCancelListener{

	final OwnerDialog owner;
	
	OwnerCancelListener(final OwnerDialog o){
		super();
		this.owner = o;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		owner.cancel();
	}
}
