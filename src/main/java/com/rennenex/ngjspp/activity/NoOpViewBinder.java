/*
 * SimpleAdapter view binder that returns false for every view, so the adapter always falls back to
 * its default binding.
 */
package com.rennenex.ngjspp.activity;

import android.view.View;
import android.widget.SimpleAdapter;

class NoOpViewBinder implements SimpleAdapter.ViewBinder {
  NoOpViewBinder(BluetoothActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean setViewValue(View paramView, Object paramObject,
    String paramString) {
    return false;
  }

  final BluetoothActivity activity;
}
