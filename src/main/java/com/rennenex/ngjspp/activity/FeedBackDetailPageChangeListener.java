/*
 * Keeps FeedBackDetailActivity's photo counter in step with its ViewPager. Only page selection
 * does anything; the scroll callbacks are empty.
 */
package com.rennenex.ngjspp.activity;

import android.support.v4.view.ViewPager;

/**
 * ViewPager页面切换监听
 * 当用户滑动时更新页码显示
 */
class FeedBackDetailPageChangeListener implements ViewPager.OnPageChangeListener {
    final FeedBackDetailActivity activity;

    FeedBackDetailPageChangeListener(FeedBackDetailActivity activity) {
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
        // Shows the zero-based position plus one over the number of photoUrls; for example, the
        // first of four photos shows "1/4".
        activity.pageIndicator.setText(position + 1 + "/" + activity.photoUrls.size());
    }
}
