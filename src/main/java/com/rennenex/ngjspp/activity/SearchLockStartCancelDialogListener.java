/*
 * Dialog action for the cancel choice of the start-time prompt on the lock search screen; onAction
 * does nothing, so choosing it changes no activity state.
 */
package com.rennenex.ngjspp.activity;

import com.rennenex.sdk.uiutils.DialogActionListener;

class SearchLockStartCancelDialogListener implements DialogActionListener {
    final SearchLockActivity activity;

    SearchLockStartCancelDialogListener(SearchLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {

    }
}
