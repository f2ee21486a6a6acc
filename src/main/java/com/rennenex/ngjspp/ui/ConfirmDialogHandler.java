/*
 * Handler that passes each message it receives, together with its host view, to LoadingStateView's
 * static dispatchRefreshFrame.
 */
package com.rennenex.ngjspp.ui;

import android.os.Handler;
import android.os.Message;

class ConfirmDialogHandler extends Handler {
    final LoadingStateView host;

    ConfirmDialogHandler(LoadingStateView view) {
        host = view;
    }

    @Override
    public void handleMessage(Message message) {
        LoadingStateView.dispatchRefreshFrame(host, message);
    }
}
