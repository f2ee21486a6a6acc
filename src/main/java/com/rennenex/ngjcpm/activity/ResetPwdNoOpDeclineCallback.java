/*
 * A dialog button callback with an empty click. It keeps the password-reset activity only as a
 * field.
 */
package com.rennenex.ngjcpm.activity;

import com.rennenex.sdk.uiutils.DialogButtonCallback;

class ResetPwdNoOpDeclineCallback implements DialogButtonCallback {

    final ResetPwdActivity activity;

    ResetPwdNoOpDeclineCallback(ResetPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
        // do nothing

    }
}
