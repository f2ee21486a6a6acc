/*
 * On each tap, calls selectIndex(1) on the WidgetUnderLineThreeSelect given at construction;
 * sibling classes pass 0 and 2.
 */
package com.rennenex.ngjcpm.ui;

class ThreeSelectSecondItemListener implements TapListener {

	final WidgetUnderLineThreeSelect selector;

	ThreeSelectSecondItemListener(WidgetUnderLineThreeSelect selector) {
		this.selector = selector;
	}

	@Override
	public void onTap() {
		selector.selectIndex(1);
	}
}
