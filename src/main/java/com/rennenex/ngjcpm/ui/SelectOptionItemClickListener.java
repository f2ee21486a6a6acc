/*
 * Click handler bound to one fixed option index; each click reports that index to the owning
 * MySelectOptionView's listener.
 */
package com.rennenex.ngjcpm.ui;

import android.view.View;

class SelectOptionItemClickListener implements View.OnClickListener{

	final int index;
	final MySelectOptionView owner;
	
	SelectOptionItemClickListener(final MySelectOptionView o, final int idx) {
		super();
		this.owner = o;
		this.index = idx;
	}

	@Override
	public void onClick(View v) {
		owner.listener.onItemSelected(index);
	}
}
