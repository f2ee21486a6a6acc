package com.rennenex.ngjcpm.ui;

import android.view.View;

class OwnerClickListener implements View.OnClickListener{

	final OwnerDialog owner;
	
	OwnerClickListener(final OwnerDialog owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (owner.state == 1) {
			owner.confirm();
		}
	}
}
