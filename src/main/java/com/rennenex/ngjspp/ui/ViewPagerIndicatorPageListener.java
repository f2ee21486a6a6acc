package com.rennenex.ngjspp.ui;

import android.support.v4.view.de;

class ViewPagerIndicatorPageListener implements de {

    final ViewPagerIndicator indicator;

    ViewPagerIndicatorPageListener(ViewPagerIndicator indicator) {
        this.indicator = indicator;
    }

    @Override
    public void b(int state) {
        if (indicator.pageListener != null) {
            indicator.pageListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void a(int position, float positionOffset, int positionOffsetPixels) {
        indicator.onPageScrolled(position, positionOffset);
        if (indicator.pageListener != null) {
            indicator.pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void a(int position) {
        indicator.updateTabStyles();
        indicator.selectTab(position);
        if (indicator.pageListener != null) {
            indicator.pageListener.onPageSelected(position);
        }
    }
}
