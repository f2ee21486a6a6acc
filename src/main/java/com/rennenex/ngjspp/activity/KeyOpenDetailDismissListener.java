/*
 * Click handler that dismisses the activity's editDialog; the dialog must exist when this is
 * clicked.
 */
package com.rennenex.ngjspp.activity;

import android.view.View;

class KeyOpenDetailDismissListener implements View.OnClickListener {

	final KeyOpenDetailActivity activity;
	KeyOpenDetailDismissListener(KeyOpenDetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.editDialog.dismiss();
	}
}
