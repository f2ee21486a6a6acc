/*
 * A dialog button callback with an empty click. It holds the search activity only as a field.
 */
package com.rennenex.ngjcpm.activity;

import com.rennenex.sdk.uiutils.DialogButtonCallback;

class SearchLockNoOpCallback implements DialogButtonCallback {

	final SearchLockActivity activity;

	SearchLockNoOpCallback(SearchLockActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick() {
		// do nothing

	}
}
