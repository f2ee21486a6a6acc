/*
 * Keeps the repair photo viewer's page counter in step with the ViewPager. Each page selection
 * writes "current/total" into ApplyForRepairsDetail's pageIndicator, and the scroll callbacks do
 * nothing.
 */
package com.rennenex.ngjspp.activity;

import android.support.v4.view.ViewPager;

/**
 * ViewPager页面切换监听
 */
class ApplyForRepairsPageChangeListener implements ViewPager.OnPageChangeListener {
    final ApplyForRepairsDetail activity;

    ApplyForRepairsPageChangeListener(ApplyForRepairsDetail activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        // The position is zero-based, so one is added to it; for example, the second of three
        // photos shows "2/3". The total is read from photoUrls on every selection.
        activity.pageIndicator.setText(position + 1 + "/" + activity.photoUrls.size());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
