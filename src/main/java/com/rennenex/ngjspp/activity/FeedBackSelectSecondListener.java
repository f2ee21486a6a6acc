/*
 * Click handler for the other popup choice. It closes popupDialog, sets feedbackType to 0, and
 * copies doneButton's text into contentEdit.
 */
package com.rennenex.ngjspp.activity;

import android.view.View;

/**
 * 第二个选项选择点击监听器
 * 处理选项卡的选择逻辑并关闭弹窗
 */
class FeedBackSelectSecondListener implements View.OnClickListener {

    final FeedBackActivity activity;

    FeedBackSelectSecondListener(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.popupDialog.dismiss();
        activity.feedbackType = 0;
        activity.contentEdit.setText(activity.doneButton.getText().toString());
    }
}
