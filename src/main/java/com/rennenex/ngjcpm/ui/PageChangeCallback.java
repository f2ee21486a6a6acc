/*
 * Client callback that IndicatorPageChangeListener forwards ViewPager scroll, selection and
 * scroll-state events to.
 */
package com.rennenex.ngjcpm.ui;

public interface PageChangeCallback
{

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    public void onPageSelected(int position);

    public void onPageScrollStateChanged(int state);

}
