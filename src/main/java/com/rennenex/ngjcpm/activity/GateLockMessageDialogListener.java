/*
 * Touch-outside callback for a GateLockMessage dialog that only writes a verbose log entry,
 * leaving the dialog and the activity unchanged.
 */
package com.rennenex.ngjcpm.activity;

import com.rennenex.ngjcpm.ui.DialogTouchListener;
import com.rennenex.sdk.utils.LogUtils;

class GateLockMessageDialogListener implements DialogTouchListener {

    GateLockMessageDialogListener(GateLockMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTouchOutside() {
        LogUtils.logVerbose("operationDialog", "touchOutSide");
    }

    final GateLockMessageActivity activity;

}
