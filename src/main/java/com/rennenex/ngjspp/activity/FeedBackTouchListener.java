/*
 * Touch listener for FeedBackActivity. It lets contentEdit's parent intercept touches again and
 * forwards each event to typeLayout. It returns true, so the touched view does not handle the
 * event itself.
 */
package com.rennenex.ngjspp.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * 触摸事件监听器
 * 允许父布局拦截触摸事件，并把事件交给类型布局处理
 */
class FeedBackTouchListener implements View.OnTouchListener {

    final FeedBackActivity activity;

    FeedBackTouchListener(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.contentEdit.getParent().requestDisallowInterceptTouchEvent(false);
        activity.typeLayout.onTouchEvent(event);
        return true;
    }
}
