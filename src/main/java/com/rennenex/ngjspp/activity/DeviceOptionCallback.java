/*
 * Applies a choice from the key type picker: the picker is hidden, keyType takes the chosen index
 * and the label shows the option at that index, so index 1 shows options[1].
 */
package com.rennenex.ngjspp.activity;

import android.view.View;

import com.rennenex.ngjspp.ui.OptionSelectListener;

class DeviceOptionCallback implements OptionSelectListener {
  DeviceOptionCallback(BangLockActivity activity, String[] options) {
    this.activity = activity;
    this.options = options;
  }

  @Override
  public void onOptionCleared() {
    // Clearing hides the picker but leaves keyType and the label as they were.
    activity.locationSelectView.setVisibility(View.GONE);
  }

  @Override
  public void onOptionSelected(int index) {
    activity.locationSelectView.setVisibility(View.GONE);
    activity.keyType = index;
    activity.typeNameText.setText(options[index]);
  }

  final BangLockActivity activity;
  final String[] options;
}
