/*
 * Single-method callback that receives a new value as an int.
 */
package com.rennenex.ngjcpm.ui;

public interface ValueListener {
	void onValueChange(int value);
}
