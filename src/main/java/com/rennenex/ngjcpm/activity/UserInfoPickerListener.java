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
        activity.optionLayout.setVisibility(View.GONE);
    }

    @Override
    public void onSelect(int which) {
        activity.applyOption(which + 1);
        activity.optionLayout.setVisibility(View.GONE);
    }

}
