/*
 * Updates FeedBackActivity's counterText whenever its photo viewer settles on a new page. The
 * scroll callbacks are ignored.
 */
package com.rennenex.ngjspp.activity;

import android.support.v4.view.ViewPager;

/**
 * 图片查看器页面切换监听，页码改变
 */
class FeedBackPageChangeListener implements ViewPager.OnPageChangeListener {
    final FeedBackActivity activity;

    FeedBackPageChangeListener(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {
        // Shows position + 1 over the number of imagePaths; for example, index 2 of five images
        // shows "3/5".
        activity.counterText.setText(position + 1 + "/" + activity.imagePaths.size());
    }
}
