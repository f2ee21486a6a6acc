/*
 * Confirm button of the call confirmation; it holds the number to dial.
 */
package com.rennenex.ngjspp.ui;

import android.content.DialogInterface;

import com.rennenex.ngjspp.global.FileUtils;

class ConfirmCallClickListener implements android.content.DialogInterface.OnClickListener {
    final AskKeyCheckDialog dialog;
    final String number;

    ConfirmCallClickListener(AskKeyCheckDialog dialog, String number) {
        this.dialog = dialog;
        this.number = number;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Here dialog is the confirmation dialog and closes first; this.dialog then supplies the
        // ask-key dialog's context to FileUtils.callPhone.
        dialog.dismiss();
        FileUtils.callPhone(this.dialog.context, number);
    }
}
