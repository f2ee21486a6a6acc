/*
 * Routes every click on its view to onButtonClick of the WidgetUnderLineButton given at
 * construction, ignoring the clicked view.
 */
package com.rennenex.ngjcpm.ui;

import android.view.View;

class UnderLineButtonClickListener implements View.OnClickListener {
	final WidgetUnderLineButton button;

	UnderLineButtonClickListener(WidgetUnderLineButton button) {
		this.button = button;
	}

	@Override
	public void onClick(View v) {
		button.onButtonClick();
	}
}
