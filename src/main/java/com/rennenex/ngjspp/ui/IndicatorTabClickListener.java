/*
 * Click handler bound to one indicator tab with a fixed index. A click moves the indicator's
 * ViewPager to that page if a pager is attached; any exception is printed and swallowed.
 */
package com.rennenex.ngjspp.ui;

import android.view.View;

class IndicatorTabClickListener implements View.OnClickListener {

    final ViewPagerIndicator indicator;
    final int index;

    IndicatorTabClickListener(ViewPagerIndicator indicator, int index) {
        this.indicator = indicator;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        try {
            if (indicator.viewPager != null) {
                indicator.viewPager.setCurrentItem(index);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
