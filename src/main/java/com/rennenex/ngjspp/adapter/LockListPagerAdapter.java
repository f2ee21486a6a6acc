/*
 * Supplies a ViewPager with LockListFragment pages from a list fixed at construction. It uses
 * FragmentStatePagerAdapter, so fragments of pages out of view can be destroyed with their state
 * saved and rebuilt later from getItem.
 */
package com.rennenex.ngjspp.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.rennenex.ngjspp.fragment.LockListFragment;

import java.util.ArrayList;

public class LockListPagerAdapter extends FragmentStatePagerAdapter
{
    private FragmentManager fragmentManager;
    private ArrayList<LockListFragment> fragments;

    public LockListPagerAdapter(FragmentManager fragmentManager, ArrayList<LockListFragment> fragments)
    {
        super(fragmentManager);
        this.fragmentManager = fragmentManager;
        this.fragments = fragments;
    }

    @Override
    public int getItemPosition(Object object)
    {
        // report every page as changed so the pager rebuilds it
        return -2;
    }

    @Override
    public Fragment getItem(int position)
    {
        return fragments.get(position);
    }

    @Override
    public Object instantiateItem(View container, int position)
    {
        return super.instantiateItem(container, position);
    }

    @Override
    public int getCount()
    {
        return fragments.size();
    }
}
