package com.rennenex.ngjspp.activity;

import android.support.v4.view.de;

/**
 * ViewPager页面切换监听
 */
class ApplyForRepairsPageChangeListener implements de {
    final ApplyForRepairsDetail activity;

    ApplyForRepairsPageChangeListener(ApplyForRepairsDetail activity) {
        this.activity = activity;
    }

    @Override
    public void a(int position) {
        activity.pageIndicator.setText(position + 1 + "/" + activity.photoUrls.size());
    }

    @Override
    public void a(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void b(int state) {
    }
}
