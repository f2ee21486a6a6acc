package com.rennenex.ngjcpm.ui;

import android.view.View;

/**
 * Click handler for one tab of a ViewPagerIndicator; it moves the indicator's ViewPager to the
 * stored tab index.
 */
class TabClickListener implements View.OnClickListener{

    final ViewPagerIndicator owner;
    final int index;

    TabClickListener(final ViewPagerIndicator owner, final int index) {
        super();
        this.owner = owner;
        this.index = index;
    }
    @Override
    public void onClick(View v){


        // A null pager skips the move, and exceptions from setCurrentItem are printed rather than
        // propagated to the click dispatch.
        try {
            if (owner.pager != null) {
                owner.pager.setCurrentItem(index);
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }

    }

}
