/*
 * Told the switch and its new checked state when a SlideSwitch changes.
 */
package com.rennenex.ngjcpm.ui;

public interface SlideSwitchChangeListener {
	
	void onCheckedChanged(SlideSwitch obj, boolean isChecked);
}
