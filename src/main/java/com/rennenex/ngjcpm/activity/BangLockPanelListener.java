/*
 * Callback for the photo-source panel. Cancelling hides takePhotoOption, while a selection passes
 * its index to onPhotoSourceSelected without hiding the panel here.
 */
package com.rennenex.ngjcpm.activity;

import android.view.View;

import com.rennenex.ngjcpm.ui.SelectOptionCallback;

class BangLockPanelListener implements SelectOptionCallback {

    BangLockPanelListener(BangLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        activity.takePhotoOption.setVisibility(View.GONE);
    }

    @Override
    public void onItemSelected(int i) {
        activity.onPhotoSourceSelected(i);
    }

    final BangLockActivity activity;

}
