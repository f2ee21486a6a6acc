/*
 * Handles the two action views of AskKeyCheckDialog: a click on the phone view reports onCall and
 * a click on the request view reports onAccept, each with info.tbcid. Every click, matched or not,
 * then dismisses the dialog.
 */
package com.rennenex.ngjspp.ui;

import android.view.View;

class AskKeyActionClickListener implements View.OnClickListener {
    final AskKeyCheckDialog dialog;

    AskKeyActionClickListener(AskKeyCheckDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (v == dialog.phoneView) {
            dialog.listener.onCall(dialog.info.tbcid);
        } else if (v == dialog.reqNameView) {
            dialog.listener.onAccept(dialog.info.tbcid);
        }
        dialog.dismiss();
    }
}
