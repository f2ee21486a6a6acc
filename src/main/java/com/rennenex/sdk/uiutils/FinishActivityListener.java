/*
 * Dialog button listener that finishes the Activity it was built with; the context must be an
 * Activity, or the cast fails at click time.
 */
package com.rennenex.sdk.uiutils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

final class FinishActivityListener implements DialogInterface.OnClickListener {
	final Context context;
	FinishActivityListener(Context context) {
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		((Activity)context).finish();
	}
}
