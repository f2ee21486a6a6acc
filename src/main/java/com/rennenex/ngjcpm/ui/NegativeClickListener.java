/*
 * On each click, calls the builder's current negativeListener with the dialog and -2,
 * DialogInterface.BUTTON_NEGATIVE. It does not dismiss the dialog itself.
 */
package com.rennenex.ngjcpm.ui;

import android.view.View;

class NegativeClickListener implements View.OnClickListener {
	final DialogBuilder builder;

	final CustomDialog dialog;

	NegativeClickListener(DialogBuilder builder, CustomDialog dialog) {
		this.builder = builder;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		this.builder.negativeListener.onClick(this.dialog, -2);
	}
}
