/*
 * Implements the empty ListViewListener and only keeps the layout it was created for.
 */
package com.rennenex.ngjcpm.ui;

class ListViewListenerAdapter implements ListViewListener {

	final MyLinearLayoutForListView view;

	ListViewListenerAdapter(MyLinearLayoutForListView view) {
		this.view = view;
	}

}
