/*
 * A dialog button callback whose click does nothing. It only holds the password-reset activity it
 * was created with.
 */
package com.rennenex.ngjcpm.activity;

import com.rennenex.sdk.uiutils.DialogButtonCallback;

class ResetPwdNoOpCallback implements DialogButtonCallback {

    final ResetPwdActivity activity;

    ResetPwdNoOpCallback(ResetPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
        // do nothing

    }
}
