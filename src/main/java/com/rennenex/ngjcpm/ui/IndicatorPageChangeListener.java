/*
 * Relays ViewPager page events to a ViewPagerIndicator: selection restyles the tabs, scrolling
 * moves the underline, and each event is then forwarded to the indicator's optional
 * PageChangeCallback. The indicator's own updates always run before the client callback.
 */
package com.rennenex.ngjcpm.ui;

import android.support.v4.view.ViewPager;

class IndicatorPageChangeListener implements ViewPager.OnPageChangeListener {

    final ViewPagerIndicator owner;

    IndicatorPageChangeListener(final ViewPagerIndicator owner) {
        super();
        this.owner = owner;
    }
    @Override
    public void onPageSelected(int position) {
        // Resetting every tab first leaves only the newly selected tab highlighted.
        owner.resetTabStyles();
        owner.highlightTab(position);
        if(owner.pageChangeListener != null)
            owner.pageChangeListener.onPageSelected(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                  int positionOffsetPixels){

        owner.onPageScrolled(position, positionOffset);

        if (owner.pageChangeListener != null)
        {
            owner.pageChangeListener.onPageScrolled(position, positionOffset,
                    positionOffsetPixels);
        }
    }
    @Override
    public void onPageScrollStateChanged(int state) {
        if(owner.pageChangeListener != null)
            owner.pageChangeListener.onPageScrollStateChanged(state);
    }

}
