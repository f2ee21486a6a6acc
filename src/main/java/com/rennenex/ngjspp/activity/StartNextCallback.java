/*
 * Startup callback that tells the start activity to go on to its next step when called.
 */
package com.rennenex.ngjspp.activity;

import com.rennenex.sdk.uiutils.UiCallback;

class StartNextCallback implements UiCallback {
    final StartActivity activity;

    StartNextCallback(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCallback() {
        activity.startNextStep();
    }
}
