/*
 * Dialog button listener with an empty onClick, so that button runs no code of its own here.
 */
package com.rennenex.ngjcpm.activity;

import com.rennenex.sdk.uiutils.DialogButtonListener;

class BangLockNoopListener implements DialogButtonListener {

    BangLockNoopListener(BangLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
    }

    final BangLockActivity activity;

}
