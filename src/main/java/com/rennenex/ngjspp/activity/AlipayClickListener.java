/*
 * Handles the payment-dialog choice that sets the activity's payType to 1, shows only payMoneyIcon
 * of the three pay icons, sets the label text and closes the dialog.
 */
package com.rennenex.ngjspp.activity;

import android.view.View;

class AlipayClickListener implements View.OnClickListener {
  AlipayClickListener(ApplyForRepirsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    activity.payType = 1;

    activity.payMoneyIcon.setVisibility(View.VISIBLE);
    activity.changeIcon.setVisibility(View.GONE);
    activity.payWayIcon.setVisibility(View.GONE);
    activity.radioView.setText("支付宝支付");
    activity.payDialog.dismiss();
  }

  final ApplyForRepirsActivity activity;
}
