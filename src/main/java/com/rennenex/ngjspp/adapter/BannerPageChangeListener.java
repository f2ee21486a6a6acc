package com.rennenex.ngjspp.adapter;

import android.support.v4.view.de;

import com.rennenex.sdk.utils.LogUtils;

class BannerPageChangeListener implements de
{
    final InformationAdapter adapter;
    final InformationHolder holder;

    BannerPageChangeListener(InformationAdapter adapter, InformationHolder holder)
    {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void a(int position)
    {
        LogUtils.logVerbose("position", position + "");
        holder.pageDots.setMyDotsShow(position);
    }

    @Override
    public void a(int position, float positionOffset, int positionOffsetPixels)
    {

    }

    @Override
    public void b(int state)
    {

    }
}
