/*
 * Click handler for a payment option: it shows payMoneyImage and hides editKeyPwdImage, writes the
 * chosen method's name into the fee row, closes the operation dialog and stores pay type 1.
 */
package com.rennenex.ngjspp.activity;

import android.view.View;

/**
 * 支付类型选择
 */
class PayMentDetailPayTypeListener implements View.OnClickListener {
    final PayMentDetailActivity activity;

    PayMentDetailPayTypeListener(PayMentDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View paramView) {
        activity.payMoneyImage.setVisibility(View.VISIBLE);
        activity.editKeyPwdImage.setVisibility(View.GONE);
        activity.feeRadioText.setText("支付宝支付");
        activity.operationDialog.dismiss();
        activity.payType = 1;
    }
}
