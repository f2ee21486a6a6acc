/*
 * Supplies a ViewPager with OpenLockFragment pages from a list that can be replaced. setFragments
 * removes the current fragments from the FragmentManager in one transaction, applies it at once,
 * swaps in the new list and notifies the pager. Because getItemPosition reports every page as
 * gone, the pager then asks getItem for the new pages.
 */
package com.rennenex.ngjspp.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import com.rennenex.ngjspp.fragment.OpenLockFragment;

import java.util.ArrayList;

public class OpenLockPagerAdapter extends FragmentPagerAdapter
{
    private FragmentManager fragmentManager;
    private ArrayList<OpenLockFragment> fragments;

    public OpenLockPagerAdapter(FragmentManager fragmentManager, ArrayList<OpenLockFragment> fragments)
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
    public Object instantiateItem(ViewGroup container, int position)
    {
        return super.instantiateItem(container, position);
    }

    @Override
    public int getCount()
    {
        return fragments.size();
    }
    /**
     * Ids come from each fragment's hashCode, so a new fragment at the same position normally gets
     * a new id, and FragmentPagerAdapter does not return the fragment it cached under the old id.
     */
    public long getItemId(int position)
    {
        return fragments.get(position).hashCode();
    }

    public void setFragments(ArrayList<OpenLockFragment> fragments)
    {
        if (this.fragments != null)
        {
            // drop the old fragments from the manager before swapping the list
            FragmentTransaction ft = fragmentManager.beginTransaction();
            for (Fragment f : this.fragments)
            {
                ft.remove(f);
            }
            // commitAllowingStateLoss lets the removal go ahead even after state has been saved.
            // executePendingTransactions applies it before the list is replaced.
            ft.commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }
        this.fragments = fragments;
        notifyDataSetChanged();
    }
}
