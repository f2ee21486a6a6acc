/*
 * Single-method callback that receives a new index as an int.
 */
package com.rennenex.ngjcpm.ui;

public interface IndexChangeListener {
	void onIndexChange(int index);
}
