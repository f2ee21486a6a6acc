/*
 * Relays the photo source picker to the activity: clearing hides the picker, and choosing passes
 * the selected index unchanged to choosePhotoSource.
 */
package com.rennenex.ngjspp.activity;

import android.view.View;

import com.rennenex.ngjspp.ui.OptionSelectListener;

class BangLockSelectCallback implements OptionSelectListener {
  BangLockSelectCallback(BangLockActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onOptionCleared() {
    activity.photoSelectView.setVisibility(View.GONE);

  }

  @Override
  public void onOptionSelected(int index) {
    activity.choosePhotoSource(index);

  }

  final BangLockActivity activity;
}
