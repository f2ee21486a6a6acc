package com.rennenex.ngjcpm.ui;

import android.view.View;

class OwnerConditionalClickListener implements View.OnClickListener{
	
	final OwnerDialog owner;
	
	OwnerConditionalClickListener(final OwnerDialog o) {
		super();
		this.owner = o;
	}

	@Override
	public void onClick(View v) {
		if (owner.state == 1 && owner.ready) {
			owner.cancel();
		}
	}
}
