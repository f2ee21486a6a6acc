/*
 * On each tap, calls selectIndex(0) on the WidgetUnderLineFourSelect given at construction;
 * sibling classes pass 1 to 3.
 */
package com.rennenex.ngjcpm.ui;

class FourSelectFirstItemListener implements TapListener {

	final WidgetUnderLineFourSelect selector;

	FourSelectFirstItemListener(WidgetUnderLineFourSelect selector) {
		this.selector = selector;
	}

	@Override
	public void onTap() {
		selector.selectIndex(0);
	}
}
