/*
 * Pager adapter for the guide screen, with one page for each entry in GuideActivity.guideImages.
 * Each page inflates adapter_guide, shows its image and wires the enter button to
 * GuideEnterClickListener. The last page hides that button and instead shows a second view wired
 * to ToggleClickListener. Pages are added to the pager when they are built and removed in
 * destroyItem.
 */
package com.rennenex.ngjspp.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennenex.lock.R;

/**
 * 引导页图片适配器
 * 为ViewPager提供每页的布局内容
 */
class GuidePagerAdapter extends PagerAdapter {

    final GuideActivity activity;

    GuidePagerAdapter(GuideActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public Object instantiateItem(View container, int position) {
        // A fresh view is inflated without a parent on every call. It is attached to the pager
        // further down, and destroyItem removes it again.
        View v = activity.getLayoutInflater().inflate(R.layout.adapter_guide, null);
        ImageView myImageView = (ImageView) v.findViewById(R.id.myImageView);
        // guideImages holds drawable resource ids as Integer objects, one for each page.
        myImageView.setImageResource((Integer) activity.guideImages.get(position));

        TextView enterButton = (TextView) v.findViewById(R.id.layContent);
        TextView backTxt = (TextView) v.findViewById(R.id.tvFeedBackStatus);
        enterButton.setOnClickListener(new GuideEnterClickListener(this));
        // 最后一页显示另一个按钮
        if (position == activity.guideImages.size() - 1) {
            // Only the final index takes this branch; with three images, only position 2 hides the
            // enter button.
            enterButton.setVisibility(View.GONE);
            backTxt.setVisibility(View.VISIBLE);
            backTxt.setOnClickListener(new ToggleClickListener(this));
        }
        ((ViewPager) container).addView(v);
        return v;
    }

    @Override
    public int getCount() {
        return activity.guideImages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so an identity comparison is
        // enough here.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
