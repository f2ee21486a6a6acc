/*
 * Click handler that closes the payment detail screen's fee dialog and changes nothing else.
 */
package com.rennenex.ngjspp.activity;

import android.view.View;

/**
 * 取消操作
 */
class PayMentDetailCancelListener implements View.OnClickListener {
    final PayMentDetailActivity activity;

    PayMentDetailCancelListener(PayMentDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Only feeDialog is dismissed; operationDialog stays as it is.
        activity.feeDialog.dismiss();
    }
}
