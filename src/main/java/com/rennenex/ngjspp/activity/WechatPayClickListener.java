/*
 * Handles the payment-dialog choice that sets payType to 2, shows only changeIcon of the three pay
 * icons, sets the label text and closes the dialog.
 */
package com.rennenex.ngjspp.activity;

import android.view.View;

class WechatPayClickListener implements View.OnClickListener {
  WechatPayClickListener(ApplyForRepirsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    activity.payType = 2;
    activity.changeIcon.setVisibility(View.VISIBLE);
    activity.payMoneyIcon.setVisibility(View.GONE);
    activity.payWayIcon.setVisibility(View.GONE);
    activity.radioView.setText("微信支付");
    activity.payDialog.dismiss();
  }

  final ApplyForRepirsActivity activity;
}
