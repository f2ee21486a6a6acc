/*
 * A dialog button callback that moves the start screen on by calling enterMain.
 */
package com.rennenex.ngjcpm.activity;

import com.rennenex.sdk.uiutils.DialogButtonCallback;

class StartActivityNextStepCallback implements DialogButtonCallback {

    final StartActivity activity;

    StartActivityNextStepCallback(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
        activity.enterMain();
    }

}
