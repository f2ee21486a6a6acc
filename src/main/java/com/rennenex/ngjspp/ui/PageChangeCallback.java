/*
 * Mirrors the three ViewPager page-change callbacks so a listener can receive them.
 */
package com.rennenex.ngjspp.ui;

public interface PageChangeCallback {
    void onPageSelected(int position);
    void onPageScrollStateChanged(int state);
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);
}
