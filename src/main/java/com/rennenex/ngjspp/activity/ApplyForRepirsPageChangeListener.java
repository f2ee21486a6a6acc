/*
 * Updates the photo counter when the pager settles on a page; scrolling and scroll-state changes
 * are ignored.
 */
package com.rennenex.ngjspp.activity;

import android.support.v4.view.ViewPager;

class ApplyForRepirsPageChangeListener implements ViewPager.OnPageChangeListener {
    final ApplyForRepirsActivity activity;

    ApplyForRepirsPageChangeListener(ApplyForRepirsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // shows the page counter as "current/total"
        activity.photoCountText.setText(String.valueOf(1 + position) + "/" + String.valueOf(activity.localImages.size()));
    }

    @Override
    public void onPageScrollStateChanged(int value) {

    }
}
