/*
 * Pages a ViewPager through a caller-supplied list of fragments using FragmentStatePagerAdapter,
 * which saves and destroys off-screen fragments. Returning POSITION_NONE from getItemPosition
 * makes every page rebuild after notifyDataSetChanged.
 */
package com.rennenex.ngjspp.adapter;

import android.support.v4.app.Fragment;
import android.view.View;

import java.util.ArrayList;

public class FragmentListAdapter extends android.support.v4.app.FragmentStatePagerAdapter {
    private ArrayList<Fragment> fragments;
    private android.support.v4.app.FragmentManager fragmentManager;

    public FragmentListAdapter(android.support.v4.app.FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        fragmentManager = fm;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // The list must hold a fragment for every position below getCount; the same instance is
        // handed back on each call.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Object instantiateItem(View container, int position) {
        // Only delegates to the superclass with the same arguments.
        return super.instantiateItem(container, position);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE: pages are recreated on every data change
        return -2;
    }
}
