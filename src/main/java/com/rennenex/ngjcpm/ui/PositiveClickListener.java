/*
 * On each click, calls the builder's current positiveListener with the dialog and -1,
 * DialogInterface.BUTTON_POSITIVE. It does not dismiss the dialog itself.
 */
package com.rennenex.ngjcpm.ui;

import android.view.View;

class PositiveClickListener implements View.OnClickListener {
	final DialogBuilder builder;

	final CustomDialog dialog;

	PositiveClickListener(DialogBuilder builder, CustomDialog dialog) {
		this.builder = builder;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		this.builder.positiveListener.onClick(this.dialog, -1);
	}
}
