/*
 * Dismisses the loading dialog on a click of its cancel image, but only while the dialog's busy
 * counter is 0.
 */
package com.rennenex.ngjcpm.ui;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
	final LoadingDialog dialog;

	CancelClickListener(LoadingDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (dialog.busy == 0) {
			dialog.dismiss();
		}
	}
}
