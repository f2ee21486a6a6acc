/*
 * Dialog callback that calls upgradeApp on the StartActivity it holds.
 */
package com.rennenex.ngjspp.activity;

import com.rennenex.sdk.uiutils.UiCallback;

class StartUpgradeCallback implements UiCallback {
    final StartActivity activity;

    StartUpgradeCallback(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCallback() {
        activity.upgradeApp();
    }
}
