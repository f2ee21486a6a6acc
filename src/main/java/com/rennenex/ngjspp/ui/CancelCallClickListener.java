/*
 * Cancel button of the call confirmation built by AskKeyCheckDialog.showCallConfirm.
 */
package com.rennenex.ngjspp.ui;

import android.content.DialogInterface;

class CancelCallClickListener implements android.content.DialogInterface.OnClickListener {
    final AskKeyCheckDialog dialog;

    CancelCallClickListener(AskKeyCheckDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The parameter shadows the field, so this closes only the confirmation dialog and leaves
        // AskKeyCheckDialog showing.
        dialog.dismiss();
    }
}
