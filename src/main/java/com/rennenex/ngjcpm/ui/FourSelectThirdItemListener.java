/*
 * On each tap, calls selectIndex(2) on the WidgetUnderLineFourSelect given at construction;
 * sibling classes pass 0, 1 and 3.
 */
package com.rennenex.ngjcpm.ui;

class FourSelectThirdItemListener implements TapListener {

	final WidgetUnderLineFourSelect selector;

	FourSelectThirdItemListener(WidgetUnderLineFourSelect selector) {
		this.selector = selector;
	}

	@Override
	public void onTap() {
		selector.selectIndex(2);
	}
}
