/*
 * On each tap, calls selectIndex(3) on the WidgetUnderLineFourSelect given at construction;
 * sibling classes pass 0 to 2.
 */
package com.rennenex.ngjcpm.ui;

class FourSelectFourthItemListener implements TapListener {

	final WidgetUnderLineFourSelect selector;

	FourSelectFourthItemListener(WidgetUnderLineFourSelect selector) {
		this.selector = selector;
	}

	@Override
	public void onTap() {
		selector.selectIndex(3);
	}
}
