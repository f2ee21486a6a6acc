/*
 * When the page is clicked, passes the page position captured at creation to the owning adapter's
 * onItemClickListener.
 */
package com.rennenex.ngjspp.adapter;

import android.view.View;

class InformationClickListener implements View.OnClickListener {

	final InformationPagerAdapter owner;
	int position;

	InformationClickListener(InformationPagerAdapter owner, int position) {

		this.owner = owner;
		this.position = position;
	}

	@Override
	public void onClick(View arg0) {

		owner.onItemClickListener.onItemClick(position);
	}
}
