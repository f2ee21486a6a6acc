package com.rennenex.ngjcpm.ui;

import android.content.DialogInterface;

class OwnerConfirmListener implements DialogInterface.OnClickListener{

	final OwnerDialog owner;
	
	OwnerConfirmListener(final OwnerDialog o) {
		super();
		this.owner = o;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.confirm();
	}
}
