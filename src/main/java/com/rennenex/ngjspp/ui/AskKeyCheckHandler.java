/*
 * Turns countdown messages into AskKeyCheckDialog.tick calls on the handler's thread; codes 1 and
 * 2 both tick, and other codes are ignored.
 */
package com.rennenex.ngjspp.ui;

import android.os.Handler;
import android.os.Message;

class AskKeyCheckHandler extends Handler {
    final AskKeyCheckDialog dialog;

    AskKeyCheckHandler(AskKeyCheckDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            dialog.tick();
        } else if (msg.what == 2) {
            dialog.tick();
        }
    }
}
