/*
 * Selects WeChat payment on the payment screen. It swaps which indicator image is visible, sets
 * the label, stores payType 2 and closes the dialog.
 */
package com.rennenex.ngjspp.activity;

import android.view.View;

class WeChatPayClickListener implements View.OnClickListener {

	final PayMentDetailActivity activity;
	WeChatPayClickListener(PayMentDetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.editKeyPwdImage.setVisibility(View.VISIBLE);
		activity.payMoneyImage.setVisibility(View.GONE);
		activity.feeRadioText.setText("微信支付");

		// 记录支付类型：微信支付
		activity.payType = 2;

		// The dialog is dismissed last, after the choice has been recorded.
		activity.operationDialog.dismiss();
	}
}
