/*
 * A dialog button callback whose click does nothing. It keeps the lock search activity it was
 * created with.
 */
package com.rennenex.ngjcpm.activity;

import com.rennenex.sdk.uiutils.DialogButtonCallback;

class SearchLockNoOpRetryCallback implements DialogButtonCallback {

    final SearchLockActivity activity;

    SearchLockNoOpRetryCallback(SearchLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
        // do nothing

    }
}
