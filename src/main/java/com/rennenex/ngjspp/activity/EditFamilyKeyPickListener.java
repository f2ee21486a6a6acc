/*
 * Option callback for EditFamilyKeyActivity's photo source chooser. Clearing the choice hides
 * photoOption, and picking an option passes its index straight to launchPhotoSource.
 */
package com.rennenex.ngjspp.activity;

import android.view.View;

import com.rennenex.ngjspp.ui.OptionSelectListener;

/**
 * 选项选择监听器
 * 处理选项的选择和清除事件
 */
class EditFamilyKeyPickListener implements OptionSelectListener {

    final EditFamilyKeyActivity activity;

    EditFamilyKeyPickListener(EditFamilyKeyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOptionCleared() {
        activity.photoOption.setVisibility(View.GONE);
    }

    @Override
    public void onOptionSelected(int which) {
        activity.launchPhotoSource(which);
    }
}
