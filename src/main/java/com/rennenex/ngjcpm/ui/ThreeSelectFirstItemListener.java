/*
 * On each tap, calls selectIndex(0) on the WidgetUnderLineThreeSelect given at construction;
 * sibling classes pass 1 and 2.
 */
package com.rennenex.ngjcpm.ui;

class ThreeSelectFirstItemListener implements TapListener {

	final WidgetUnderLineThreeSelect selector;

	ThreeSelectFirstItemListener(WidgetUnderLineThreeSelect selector) {
		this.selector = selector;
	}

	@Override
	public void onTap() {
		selector.selectIndex(0);
	}
}
