/*
 * Payment-dialog choice that closes the dialog, shows only payWayIcon of the three pay icons, sets
 * the label text and sets payType to 3.
 */
package com.rennenex.ngjspp.activity;

import android.view.View;

class OfflinePayClickListener implements View.OnClickListener {
  OfflinePayClickListener(ApplyForRepirsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    activity.payDialog.dismiss();
    activity.changeIcon.setVisibility(View.GONE);
    activity.payMoneyIcon.setVisibility(View.GONE);
    activity.payWayIcon.setVisibility(View.VISIBLE);
    activity.radioView.setText("线下支付");
    activity.payType = 3;   
  }

  final ApplyForRepirsActivity activity;
}
