/*
 * Passes the tapped row's position to openMessage.
 */
package com.rennenex.ngjspp.activity;

import android.view.View;
import android.widget.AdapterView;

class MessageCenterItemClickListener implements AdapterView.OnItemClickListener {

	final MessageCenter center;
	MessageCenterItemClickListener(MessageCenter center) {
		super();
		this.center = center;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The AdapterView position counts any header rows placed ahead of the data.
		center.openMessage(position);
	}
}
