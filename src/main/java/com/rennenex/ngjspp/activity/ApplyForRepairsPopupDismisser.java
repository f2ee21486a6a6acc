/*
 * Bottom-dialog touch callback that closes only the success dialog, leaving the pay dialog as it
 * is.
 */
package com.rennenex.ngjspp.activity;

import com.rennenex.ngjspp.ui.BottomDialogTouchListener;

class ApplyForRepairsPopupDismisser implements BottomDialogTouchListener {
    final ApplyForRepirsActivity activity;

    ApplyForRepairsPopupDismisser(ApplyForRepirsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTouched() {
        activity.successDialog.dismiss();
    }
}
