/*
 * A dialog button callback that shows the start screen's guide through showGuide.
 */
package com.rennenex.ngjcpm.activity;

import com.rennenex.sdk.uiutils.DialogButtonCallback;

class StartActivityFirstCallback implements DialogButtonCallback {

    final StartActivity activity;

    StartActivityFirstCallback(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
        activity.showGuide();
    }

}
