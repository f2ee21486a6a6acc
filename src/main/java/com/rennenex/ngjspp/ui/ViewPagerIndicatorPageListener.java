/*
 * Bridges ViewPager page events to ViewPagerIndicator. Scroll progress and page selection first
 * update the indicator's own display, then each event is forwarded to pageListener if one is set.
 * Scroll-state changes go only to pageListener.
 */
package com.rennenex.ngjspp.ui;

import android.support.v4.view.ViewPager;

class ViewPagerIndicatorPageListener implements ViewPager.OnPageChangeListener {

    final ViewPagerIndicator indicator;

    ViewPagerIndicatorPageListener(ViewPagerIndicator indicator) {
        this.indicator = indicator;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (indicator.pageListener != null) {
            indicator.pageListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        indicator.onPageScrolled(position, positionOffset);
        if (indicator.pageListener != null) {
            indicator.pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Tab styles are refreshed before selectTab marks the new position, and pageListener hears
        // of the selection last.
        indicator.updateTabStyles();
        indicator.selectTab(position);
        if (indicator.pageListener != null) {
            indicator.pageListener.onPageSelected(position);
        }
    }
}
