/*
 * Keeps a banner pager's page dots in step with the selected page. Each selection is logged and
 * the new index is passed to the holder's WidgetPageDots through setMyDotsShow.
 */
package com.rennenex.ngjspp.adapter;

import android.support.v4.view.ViewPager;

import com.rennenex.sdk.utils.LogUtils;

class BannerPageChangeListener implements ViewPager.OnPageChangeListener
{
    final InformationAdapter adapter;
    final InformationHolder holder;

    BannerPageChangeListener(InformationAdapter adapter, InformationHolder holder)
    {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onPageSelected(int position)
    {
        LogUtils.logVerbose("position", position + "");
        holder.pageDots.setMyDotsShow(position);
    }

    /**
     * Scroll progress and scroll-state changes are ignored, so only a completed page selection
     * updates the dots.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {

    }

    @Override
    public void onPageScrollStateChanged(int state)
    {

    }
}
