package com.rennenex.ngjspp.adapter;

import android.support.v4.app.Fragment;
import android.view.View;

import java.util.ArrayList;

public class FragmentListAdapter extends android.support.v4.app.ah {
    private ArrayList<Fragment> fragments;
    private android.support.v4.app.u fragmentManager;

    public FragmentListAdapter(android.support.v4.app.u fm, ArrayList<Fragment> fragments) {
        super(fm);
        fragmentManager = fm;
        this.fragments = fragments;
    }

    @Override
    public Fragment a(int position) {
        return fragments.get(position);
    }

    @Override
    public int b() {
        return fragments.size();
    }

    @Override
    public Object a(View container, int position) {
        return super.a(container, position);
    }

    @Override
    public int a(Object object) {
        // POSITION_NONE: pages are recreated on every data change
        return -2;
    }
}
