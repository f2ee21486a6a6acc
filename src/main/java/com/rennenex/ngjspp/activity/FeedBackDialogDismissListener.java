/*
 * Touch callback for FeedBackActivity's bottom dialog that dismisses popupDialog. popupDialog must
 * already exist when the callback fires.
 */
package com.rennenex.ngjspp.activity;

/**
 * 反馈页弹出对话框关闭监听
 */
class FeedBackDialogDismissListener implements com.rennenex.ngjspp.ui.BottomDialogTouchListener {
    final FeedBackActivity activity;

    FeedBackDialogDismissListener(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTouched() {
        activity.popupDialog.dismiss();
    }
}
