/*
 * On each tap, calls selectIndex(2) on the WidgetUnderLineThreeSelect given at construction;
 * sibling classes pass 0 and 1.
 */
package com.rennenex.ngjcpm.ui;

class ThreeSelectThirdItemListener implements TapListener {

	final WidgetUnderLineThreeSelect selector;

	ThreeSelectThirdItemListener(WidgetUnderLineThreeSelect selector) {
		this.selector = selector;
	}

	@Override
	public void onTap() {
		selector.selectIndex(2);
	}
}
