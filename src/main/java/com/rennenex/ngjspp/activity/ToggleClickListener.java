/*
 * Handles each click by creating a new GuideEnterClickListener for the same owner and passing it
 * the click.
 */
package com.rennenex.ngjspp.activity;

import android.view.View;

class ToggleClickListener implements View.OnClickListener {

	final GuidePagerAdapter owner;
	ToggleClickListener(GuidePagerAdapter owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		new GuideEnterClickListener(owner).onClick(v);
	}
}
