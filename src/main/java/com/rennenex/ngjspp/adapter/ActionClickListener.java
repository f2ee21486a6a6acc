/*
 * Click handler that calls onRefresh on the listener held by its host ImagePagerAdapter whenever
 * the view is clicked.
 */
package com.rennenex.ngjspp.adapter;

import android.view.View;

class ActionClickListener implements View.OnClickListener {

    final ImagePagerAdapter host;

    ActionClickListener(ImagePagerAdapter host) {

    	this.host = host;

    }

	@Override
	public void onClick(View arg0) {

		host.listener.onRefresh();
	}
}
