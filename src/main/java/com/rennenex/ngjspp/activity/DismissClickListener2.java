package com.rennenex.ngjspp.activity;

import android.view.View;

class DismissClickListener2 implements View.OnClickListener {

	final KeyOpenDetailActivity activity;
	DismissClickListener2(KeyOpenDetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.editDialog.dismiss();
	}
}
