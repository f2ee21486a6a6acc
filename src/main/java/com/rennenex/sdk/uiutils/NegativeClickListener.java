/*
 * Negative-button listener that runs its ActionCallback when clicked and does nothing if the
 * callback is null.
 */
package com.rennenex.sdk.uiutils;

import android.content.DialogInterface;

final class NegativeClickListener implements DialogInterface.OnClickListener {
	final ActionCallback callback;
	NegativeClickListener(ActionCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (callback != null)
			callback.onAction();
	}
}
