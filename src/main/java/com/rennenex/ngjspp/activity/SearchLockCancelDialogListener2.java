package com.rennenex.ngjspp.activity;

import com.rennenex.sdk.uiutils.DialogActionListener;

class SearchLockCancelDialogListener2 implements DialogActionListener {
    final SearchLockActivity activity;

    SearchLockCancelDialogListener2(SearchLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {

    }
}
