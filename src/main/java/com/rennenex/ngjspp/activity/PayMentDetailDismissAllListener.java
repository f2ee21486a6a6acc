/*
 * Touch callback from a bottom dialog that closes both the fee dialog and the operation dialog on
 * the payment detail activity.
 */
package com.rennenex.ngjspp.activity;

import com.rennenex.ngjspp.ui.BottomDialogTouchListener;

/**
 * 关闭所有弹出层
 */
class PayMentDetailDismissAllListener implements BottomDialogTouchListener {
    final PayMentDetailActivity activity;

    PayMentDetailDismissAllListener(PayMentDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTouched() {
        // Both dialogs are dismissed whichever one is showing, so both fields must already hold
        // dialogs.
        activity.feeDialog.dismiss();
        activity.operationDialog.dismiss();
    }
}
