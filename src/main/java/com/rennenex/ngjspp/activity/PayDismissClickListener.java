/*
 * Click handler that dismisses the payment screen's operationDialog; the dialog must exist when
 * clicked.
 */
package com.rennenex.ngjspp.activity;

import android.view.View;

class PayDismissClickListener implements View.OnClickListener {

	final PayMentDetailActivity activity;
	PayDismissClickListener(PayMentDetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.operationDialog.dismiss();
	}
}
