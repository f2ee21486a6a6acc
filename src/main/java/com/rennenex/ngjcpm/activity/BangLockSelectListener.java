/*
 * Callback for the useBgOption picker, built with the same label array that the picker shows. A
 * selection hides the picker, saves the index as pendingState and shows items[i] in caseTypeText.
 * Cancelling only hides the picker.
 */
package com.rennenex.ngjcpm.activity;

import android.view.View;

import com.rennenex.ngjcpm.ui.SelectOptionCallback;

class BangLockSelectListener implements SelectOptionCallback {

    BangLockSelectListener(BangLockActivity activity, String as[]) {
        this.activity = activity;
        items = as;
    }

    @Override
    public void onCancel() {
        activity.useBgOption.setVisibility(View.GONE);
    }

    @Override
    public void onItemSelected(int i) {
        activity.useBgOption.setVisibility(View.GONE);
        activity.pendingState = i;
        // An index outside items throws ArrayIndexOutOfBoundsException.
        activity.caseTypeText.setText(items[i]);
    }

    final BangLockActivity activity;
    final String items[];

}
