/*
 * Pages the guide screens, one page per image resource id in activity.pageImages. On each page,
 * tvTG gets a GuideStartClickListener. On the last page tvTG is hidden and tvBottom is shown with
 * a ToggleClickListener. Pages are added to the pager when created and removed when destroyed.
 */
package com.rennenex.ngjcpm.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennenex.lock.R;

class GuidePagerAdapter extends PagerAdapter {

    GuidePagerAdapter(GuideActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public Object instantiateItem(View view, int i) {

        View view1 = activity.getLayoutInflater().inflate(R.layout.adapter_guide, null);
        ((ImageView) view1.findViewById(R.id.img_gudie)).setImageResource(((Integer) activity.pageImages.get(i)).intValue());
        TextView textView = (TextView) view1.findViewById(R.id.tvTG);
        TextView textView1 = (TextView) view1.findViewById(R.id.tvBottom);
        textView.setOnClickListener(new GuideStartClickListener(this));
        // With 3 images, only position 2 equals size minus one and counts as the last page.
        if (i == -1 + activity.pageImages.size()) {
            textView.setVisibility(View.GONE);
            textView1.setVisibility(View.VISIBLE);
            textView1.setOnClickListener(new ToggleClickListener(this));
        }

        ((ViewPager) view).addView(view1);

        return view1;
    }

    @Override
    public void destroyItem(ViewGroup viewgroup, int i, Object obj) {
        viewgroup.removeView((View) obj);
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        // The page view itself is the key returned by instantiateItem, so identity comparison is
        // enough.
        return view == obj;
    }

    @Override
    public int getCount() {
        return activity.pageImages.size();
    }

    final GuideActivity activity;

}
