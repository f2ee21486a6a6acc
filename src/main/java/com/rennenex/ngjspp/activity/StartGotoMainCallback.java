/*
 * Startup callback that logs, turns on offline mode for the activity, then moves on to the main
 * activity, so the main screen starts with offline mode already set.
 */
package com.rennenex.ngjspp.activity;

import com.rennenex.sdk.uiutils.UiCallback;
import com.rennenex.sdk.utils.CommonUtils;
import com.rennenex.sdk.utils.LogUtils;

class StartGotoMainCallback implements UiCallback {
    final StartActivity activity;

    StartGotoMainCallback(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCallback() {
        LogUtils.logError("onProcAuthCallback2", "gotoMainActivity");
        CommonUtils.setOfflineMode(activity, true);
        activity.gotoMainActivity();
    }
}
