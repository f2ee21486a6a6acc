/*
 * When the lock-name row in AskKeyCheckDialog is clicked, opens a call confirmation for the
 * requester's askmobile number.
 */
package com.rennenex.ngjspp.ui;

import android.view.View;

class CallClickListener implements View.OnClickListener {
    final AskKeyCheckDialog dialog;

    CallClickListener(AskKeyCheckDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.showCallConfirm(dialog.info.askmobile, "是否拨打此电话?");
    }
}
