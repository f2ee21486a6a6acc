/*
 * A dialog button callback that calls enterMain on the start screen, the same as the next-step
 * callback.
 */
package com.rennenex.ngjcpm.activity;

import com.rennenex.sdk.uiutils.DialogButtonCallback;

class StartActivityNextStepRetryCallback implements DialogButtonCallback {

    final StartActivity activity;

    StartActivityNextStepRetryCallback(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
        activity.enterMain();
    }

}
