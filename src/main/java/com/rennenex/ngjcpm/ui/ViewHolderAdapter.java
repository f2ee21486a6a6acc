/*
 * Supplies a view, says whether an index can be selected, and fills a view for an index.
 */
package com.rennenex.ngjcpm.ui;

import android.view.View;

public interface ViewHolderAdapter {

	public View getView();
	
	public boolean canSelect(int idx);
	
	public void bindView(View v, int idx);
}
