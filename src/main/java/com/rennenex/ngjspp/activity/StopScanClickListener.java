/*
 * Forwards each tap on its view to the activity's markScanFinished.
 */
package com.rennenex.ngjspp.activity;

import android.view.View;

class StopScanClickListener implements View.OnClickListener {
  StopScanClickListener(BluetoothActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    activity.markScanFinished();
  }

  final BluetoothActivity activity;
}
