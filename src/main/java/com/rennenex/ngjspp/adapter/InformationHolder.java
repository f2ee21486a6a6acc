/*
 * Caches the views of one inflated information row so InformationAdapter.getView can rebind a
 * recycled row without looking the views up again.
 */
package com.rennenex.ngjspp.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennenex.ngjcpm.ui.AutoViewPager.AutoScrollViewPager;
import com.rennenex.ngjspp.ui.WidgetPageDots;

class InformationHolder
{
    public RelativeLayout weekLayout;
    public RelativeLayout userNameLayout;
    public AutoScrollViewPager bannerPager;
    public WidgetPageDots pageDots;
    public TextView dayText;
    public TextView timeText;
    public TextView yearText;
}
