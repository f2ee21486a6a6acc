/*
 * Dialog action for the cancel choice of a search-lock prompt; onAction does nothing, so choosing
 * it changes no state on the activity.
 */
package com.rennenex.ngjspp.activity;

import com.rennenex.sdk.uiutils.DialogActionListener;

class SearchLockCancelDialogListener implements DialogActionListener {
    final SearchLockActivity activity;

    SearchLockCancelDialogListener(SearchLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {

    }
}
