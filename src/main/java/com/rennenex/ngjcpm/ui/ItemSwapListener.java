/*
 * Single-method callback that receives a from and a to position as ints.
 */
package com.rennenex.ngjcpm.ui;

public interface ItemSwapListener {
	void onItemSwap(int from, int to);
}
