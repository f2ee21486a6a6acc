/*
 * Click handler for the operation dialog's confirm action: it closes that dialog and records pay
 * type 3 on the activity.
 */
package com.rennenex.ngjspp.activity;

import android.view.View;

/**
 * 确定操作
 */
class PayMentDetailConfirmListener implements View.OnClickListener {
    final PayMentDetailActivity activity;

    PayMentDetailConfirmListener(PayMentDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.operationDialog.dismiss();
        // Value 3 sits beside the 1 that the pay-type option listener stores in the same field.
        activity.payType = 3;
    }
}
