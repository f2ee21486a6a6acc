package com.rennenex.ngjspp.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.af;
import android.support.v4.app.al;
import android.support.v4.app.u;
import android.view.ViewGroup;

import com.rennenex.ngjspp.fragment.OpenLockFragment;

import java.util.ArrayList;

public class OpenLockPagerAdapter extends af
{
    private u fragmentManager;
    private ArrayList<OpenLockFragment> fragments;

    public OpenLockPagerAdapter(u fragmentManager, ArrayList<OpenLockFragment> fragments)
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
    public Object a(ViewGroup container, int position)
    {
        return super.a(container, position);
    }

    @Override
    public int b()
    {
        return fragments.size();
    }
    @Override
    public long b(int position)
    {
        return fragments.get(position).hashCode();
    }

    public void setFragments(ArrayList<OpenLockFragment> fragments)
    {
        if (this.fragments != null)
        {
            // drop the old fragments from the manager before swapping the list
            al ft = fragmentManager.a();
            for (Fragment f : this.fragments)
            {
                ft.a(f);
            }
            ft.b();
            fragmentManager.b();
        }
        this.fragments = fragments;
        c();
    }
}
