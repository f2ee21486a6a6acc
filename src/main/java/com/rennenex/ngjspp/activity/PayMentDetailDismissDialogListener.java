/*
 * Touch callback from a bottom dialog that closes only the fee dialog, leaving the operation
 * dialog open, unlike the dismiss-all listener.
 */
package com.rennenex.ngjspp.activity;

import com.rennenex.ngjspp.ui.BottomDialogTouchListener;

/**
 * 关闭对话框
 */
class PayMentDetailDismissDialogListener implements BottomDialogTouchListener {
    final PayMentDetailActivity activity;

    PayMentDetailDismissDialogListener(PayMentDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTouched() {
        activity.feeDialog.dismiss();
    }
}
