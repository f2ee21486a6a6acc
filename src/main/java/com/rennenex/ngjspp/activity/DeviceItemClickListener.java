/*
 * Opens a dialog for the tapped device based on the activity's scanState: state 1 offers binding,
 * state 2 offers unlocking, and any other state ignores the tap.
 */
package com.rennenex.ngjspp.activity;

import android.view.View;
import android.widget.AdapterView;

import com.rennenex.ngjspp.service.BluetoothService.MyBluetoothDevice;

class DeviceItemClickListener implements AdapterView.OnItemClickListener {
  DeviceItemClickListener(BluetoothActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> arg0, View arg1, int index,
    long arg3) {
    // The row index is used directly on devices, so that list's order must match the rows shown.
    if (activity.scanState == 1) {
      activity.showBindDialog(((MyBluetoothDevice) activity.devices.get(index)).address);
    } else if (activity.scanState == 2) {
      activity.showUnlockDialog(((MyBluetoothDevice) activity.devices.get(index)).address);
    }
  }

  final BluetoothActivity activity;
}
