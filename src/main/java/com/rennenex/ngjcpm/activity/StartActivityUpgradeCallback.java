/*
 * Dialog button callback that, on click, calls upgrade on the StartActivity passed to its
 * constructor.
 */
package com.rennenex.ngjcpm.activity;

import com.rennenex.sdk.uiutils.DialogButtonCallback;

class StartActivityUpgradeCallback implements DialogButtonCallback {

    final StartActivity activity;

    StartActivityUpgradeCallback(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
        activity.upgrade();
    }

}
