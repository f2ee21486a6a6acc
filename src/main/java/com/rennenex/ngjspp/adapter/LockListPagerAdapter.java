package com.rennenex.ngjspp.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.ah;
import android.support.v4.app.u;
import android.view.View;

import com.rennenex.ngjspp.fragment.LockListFragment;

import java.util.ArrayList;

public class LockListPagerAdapter extends ah
{
    private u fragmentManager;
    private ArrayList<LockListFragment> fragments;

    public LockListPagerAdapter(u fragmentManager, ArrayList<LockListFragment> fragments)
    {
        super(fragmentManager);
        this.fragmentManager = fragmentManager;
        this.fragments = fragments;
    }

    @Override
    public int a(Object object)
    {
        // report every page as changed so the pager rebuilds it
        return -2;
    }

    @Override
    public Fragment a(int position)
    {
        return fragments.get(position);
    }

    @Override
    public Object a(View container, int position)
    {
        return super.a(container, position);
    }

    @Override
    public int b()
    {
        return fragments.size();
    }
}
