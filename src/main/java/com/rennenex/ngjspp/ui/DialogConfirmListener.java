/*
 * Dialog button listener that calls the host view's onContentReady for any button pressed,
 * whichever button it was.
 */
package com.rennenex.ngjspp.ui;

import android.content.DialogInterface;

class DialogConfirmListener implements DialogInterface.OnClickListener {
    final LoadingStateView host;

    DialogConfirmListener(LoadingStateView loadingStateView) {
        host = loadingStateView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        host.onContentReady();
    }
}
