/*
 * Forwards each tap on its view to the activity's toggleScan.
 */
package com.rennenex.ngjspp.activity;

import android.view.View;

class StartScanClickListener implements View.OnClickListener {
  StartScanClickListener(BluetoothActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    activity.toggleScan();
  }

  final BluetoothActivity activity;
}
