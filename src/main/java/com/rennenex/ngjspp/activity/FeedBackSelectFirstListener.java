/*
 * Click handler for one choice in FeedBackActivity's popup. It closes popupDialog, sets
 * feedbackType to 1, and copies headerText's text into contentEdit.
 */
package com.rennenex.ngjspp.activity;

import android.view.View;

/**
 * 第一个选项选择点击监听器
 * 处理选项卡的选择逻辑并关闭弹窗
 */
class FeedBackSelectFirstListener implements View.OnClickListener {

    final FeedBackActivity activity;

    FeedBackSelectFirstListener(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.popupDialog.dismiss();
        activity.feedbackType = 1;
        activity.contentEdit.setText(activity.headerText.getText().toString());
    }
}
