/*
 * Adapter base that counts and fetches items from an optional list, treating a null list as empty.
 * Building each item's view is left to subclasses through getView.
 */
package com.rennenex.ngjcpm.ui;

import android.view.View;

import java.util.List;

public abstract class ListAdapterBase {

	private List<? extends Object> items;
	private ListViewListener listener;


	public int getCount() {
		return items != null ? items.size() : 0;
	}

	public Object getItem(int index) {
		// With a list present, an out-of-range index throws from List.get.
		return items != null ? items.get(index) : null;
	}

	public abstract View getView(int index);

	public void setOnChangeListener(ListViewListener listener) {
		this.listener = listener;
	}
}
