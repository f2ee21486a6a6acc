/*
 * On each tap, calls selectIndex(1) on the WidgetUnderLineFourSelect given at construction;
 * sibling classes pass 0, 2 and 3.
 */
package com.rennenex.ngjcpm.ui;

class FourSelectSecondItemListener implements TapListener {

	final WidgetUnderLineFourSelect selector;

	FourSelectSecondItemListener(WidgetUnderLineFourSelect selector) {
		this.selector = selector;
	}

	@Override
	public void onTap() {
		selector.selectIndex(1);
	}
}
