package com.rennenex.ngjcpm.ui;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener{

	final OwnerDialog owner;
	
	NoOpClickListener(final OwnerDialog o) {
		super();
		this.owner = o;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {}
}
