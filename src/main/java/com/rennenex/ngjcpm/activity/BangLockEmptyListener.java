/*
 * Dialog button listener for BangLockActivity whose click handler is empty, so that button runs no
 * code of its own.
 */
package com.rennenex.ngjcpm.activity;

import com.rennenex.sdk.uiutils.DialogButtonListener;

class BangLockEmptyListener implements DialogButtonListener {

    BangLockEmptyListener(BangLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
    }

    final BangLockActivity activity;

}
