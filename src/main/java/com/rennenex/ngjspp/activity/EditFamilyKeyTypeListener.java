/*
 * Option callback for choosing the key type in EditFamilyKeyActivity. Both clearing and picking
 * hide bangPushOption. A pick also sets the key name label and stores the picked index in
 * caseType.
 */
package com.rennenex.ngjspp.activity;

import android.view.View;

import com.rennenex.ngjspp.ui.OptionSelectListener;

/**
 * 家庭密匙类型选择监听器
 * 处理类型选项的选择和清除事件
 */
class EditFamilyKeyTypeListener implements OptionSelectListener {

    final EditFamilyKeyActivity activity;

    EditFamilyKeyTypeListener(EditFamilyKeyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOptionCleared() {
        activity.bangPushOption.setVisibility(View.GONE);
    }

    @Override
    public void onOptionSelected(int position) {
        activity.bangPushOption.setVisibility(View.GONE);
        // Index 0 labels the key 家庭 and index 1 labels it 公司. Any other index leaves the label
        // unchanged but is still stored in caseType.
        if (position == 0) {
            activity.keyNameText.setText("家庭");
        } else if (position == 1) {
            activity.keyNameText.setText("公司");
        }
        activity.caseType = position;
    }
}
