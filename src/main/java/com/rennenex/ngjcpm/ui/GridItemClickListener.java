/*
 * Click handler bound to one grid position, fixed at construction, that reports that position
 * through the grid's itemListener on every click.
 */
package com.rennenex.ngjcpm.ui;

import android.view.View;

class GridItemClickListener implements View.OnClickListener {

	final MyGridView grid;
	int position;

	GridItemClickListener(MyGridView grid, int position) {
		this.grid = grid;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		grid.itemListener.onValueChange(position);
	}

}
