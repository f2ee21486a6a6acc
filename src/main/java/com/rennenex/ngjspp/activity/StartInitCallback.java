/*
 * Startup callback that asks the start activity to initialise the app when it is invoked.
 */
package com.rennenex.ngjspp.activity;

import com.rennenex.sdk.uiutils.UiCallback;

class StartInitCallback implements UiCallback {
    final StartActivity activity;

    StartInitCallback(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCallback() {
        activity.initApp();
    }
}
