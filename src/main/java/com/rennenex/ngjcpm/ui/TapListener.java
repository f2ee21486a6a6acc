/*
 * Single-method callback with no arguments, invoked for a tap.
 */
package com.rennenex.ngjcpm.ui;

public interface TapListener {
	void onTap();
}
