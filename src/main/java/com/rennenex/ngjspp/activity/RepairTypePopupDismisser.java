/*
 * Bottom-dialog touch callback that closes the service dialog and keeps the current service
 * choice.
 */
package com.rennenex.ngjspp.activity;

import com.rennenex.ngjspp.ui.BottomDialogTouchListener;

class RepairTypePopupDismisser implements BottomDialogTouchListener {
    final ApplyForRepirsActivity activity;

    RepairTypePopupDismisser(ApplyForRepirsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTouched() {
        activity.serviceDialog.dismiss();
    }
}
