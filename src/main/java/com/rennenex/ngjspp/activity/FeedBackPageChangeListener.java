package com.rennenex.ngjspp.activity;

import android.support.v4.view.de;

/**
 * 图片查看器页面切换监听，页码改变
 */
class FeedBackPageChangeListener implements de {
    final FeedBackActivity activity;

    FeedBackPageChangeListener(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void b(int state) {
    }

    @Override
    public void a(int position) {
        activity.counterText.setText(position + 1 + "/" + activity.imagePaths.size());
    }
}
