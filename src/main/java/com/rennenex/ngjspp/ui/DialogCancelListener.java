/*
 * Dialog cancel listener that calls the host view's onRetry whenever the dialog is cancelled, with
 * no state check.
 */
package com.rennenex.ngjspp.ui;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {
    final LoadingStateView host;

    DialogCancelListener(LoadingStateView loadingStateView) {
        host = loadingStateView;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        host.onRetry();
    }
}
