/*
 * Single-method callback that receives the chosen position as an int.
 */
package com.rennenex.ngjcpm.ui;

public interface ThreeSelectListener {
	void onSelect(int position);
}
