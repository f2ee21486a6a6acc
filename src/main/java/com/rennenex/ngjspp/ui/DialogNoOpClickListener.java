/*
 * Dialog button listener that does nothing when clicked, so any closing is left to the dialog
 * itself.
 */
package com.rennenex.ngjspp.ui;

import android.content.DialogInterface;

class DialogNoOpClickListener implements DialogInterface.OnClickListener {
    final LoadingStateView host;

    DialogNoOpClickListener(LoadingStateView view) {
        host = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
