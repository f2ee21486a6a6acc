/*
 * Closes the sex option view on both cancel and selection. A selection submits which + 1, so the
 * first option (0) is sent as 1 and the second as 2.
 */
package com.rennenex.ngjcpm.activity;

import android.view.View;

import com.rennenex.ngjcpm.ui.SelectOptionCallback;

class UserInfoPickerListener implements SelectOptionCallback {

    final UserInfoActivity activity;

    UserInfoPickerListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        activity.sexOptionView.setVisibility(View.GONE);
    }

    @Override
    public void onItemSelected(int which) {
        activity.submitUpdate(which + 1);
        activity.sexOptionView.setVisibility(View.GONE);
    }

}
