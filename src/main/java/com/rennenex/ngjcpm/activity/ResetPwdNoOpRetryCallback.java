/*
 * A dialog button callback whose click does nothing. It stores the password-reset activity and
 * never reads it.
 */
package com.rennenex.ngjcpm.activity;

import com.rennenex.sdk.uiutils.DialogButtonCallback;

class ResetPwdNoOpRetryCallback implements DialogButtonCallback {

    final ResetPwdActivity activity;

    ResetPwdNoOpRetryCallback(ResetPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
        // do nothing

    }
}
