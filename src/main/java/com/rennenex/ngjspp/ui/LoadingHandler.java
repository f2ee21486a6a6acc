/*
 * Handler owned by LoadingDialog that forwards every message to the dialog, then runs a
 * one-to-three dot counter for code 1.
 */
package com.rennenex.ngjspp.ui;

import android.os.Handler;
import android.os.Message;

class LoadingHandler extends Handler {
    final LoadingDialog owner;
    private int dotCount = 0;

    LoadingHandler(LoadingDialog owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        owner.dispatchMessage(msg);
        if (msg.what == 1) {
            StringBuilder stringBuilder = new StringBuilder();
            // The count cycles 1, 2, 3, 1: at 3 it resets to 0 and is then incremented back to 1.
            // It reposts every 300 ms only while the dialog is showing, and resets when the dialog
            // is not.
            if (dotCount >= 3) {
                dotCount = 0;
            }
            ++dotCount;
            for (int i = 0; i < dotCount; ++i) {
                stringBuilder.append('.');
            }
            if (owner.isShowing()) {
                owner.handler.sendEmptyMessageDelayed(1, 300);
            } else {
                dotCount = 0;
            }
        }
    }
}
