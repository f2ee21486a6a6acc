package com.rennenex.lock.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.ah;
import android.support.v4.app.u;
import android.view.View;

import java.util.ArrayList;

public class FragmentPageAdapter extends ah {
	private ArrayList<Fragment> fragments = null;
	private u manager;

	public FragmentPageAdapter(u fm, ArrayList<Fragment> fragments) {
		super(fm);
		this.manager = fm;
		this.fragments = fragments;
	}

	@Override
	public int a(Object object) {
		// POSITION_NONE: pages are always rebuilt
		return -2;
	}

	@Override
	public Fragment a(int position) {
		return fragments.get(position);
	}

	@Override
	public Object a(View container, int position) {

		return super.a(container, position);
	}

	@Override
	public int b() {
		return fragments.size();
	}

}
