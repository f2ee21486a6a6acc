/*
 * Copies the slide switch state into FeedBackActivity.typeCode on every change: 1 while the switch
 * is open and 0 while it is closed.
 */
package com.rennenex.ngjspp.activity;

import com.rennenex.ngjspp.ui.SlideSwitch;

/**
 * 反馈页开关状态变化监听
 */
class FeedBackSlideSwitchListener implements com.rennenex.ngjspp.ui.SlideSwitchListener {
    final FeedBackActivity activity;

    FeedBackSlideSwitchListener(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSwitchChanged(SlideSwitch switchView, boolean isOpen) {
        if (isOpen) {
            activity.typeCode = 1;
        } else {
            activity.typeCode = 0;
        }
    }
}
