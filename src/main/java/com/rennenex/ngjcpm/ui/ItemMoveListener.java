/*
 * Single-method callback that receives an x and y position as ints.
 */
package com.rennenex.ngjcpm.ui;

public interface ItemMoveListener {
	void onItemMove(int x, int y);
}
