/*
 * Touch callback for a bottom dialog that closes both the success dialog and the pay dialog, in
 * that order.
 */
package com.rennenex.ngjspp.activity;

import com.rennenex.ngjspp.ui.BottomDialogTouchListener;

class ApplyForRepairsDoubleDismissCallback implements BottomDialogTouchListener {
    final ApplyForRepirsActivity activity;

    ApplyForRepairsDoubleDismissCallback(ApplyForRepirsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTouched() {
        activity.successDialog.dismiss();
        activity.payDialog.dismiss();
    }
}
