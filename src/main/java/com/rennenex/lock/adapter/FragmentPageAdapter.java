/*
 * Supplies a state-saving fragment pager with pages drawn from a list given at construction.
 * getCount reports the list size, and getItem returns the element at that position.
 */
package com.rennenex.lock.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentManager;
import android.view.View;

import java.util.ArrayList;

public class FragmentPageAdapter extends FragmentStatePagerAdapter {
	private ArrayList<Fragment> fragments = null;
	private FragmentManager manager;

	public FragmentPageAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
		super(fm);
		this.manager = fm;
		// The list is kept by reference, so later edits to it change what getCount and getItem
		// return.
		this.fragments = fragments;
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE: pages are always rebuilt
		return -2;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public Object instantiateItem(View container, int position) {

		return super.instantiateItem(container, position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

}
