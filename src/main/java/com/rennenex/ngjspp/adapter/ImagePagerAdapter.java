/*
 * Pages through a list of image URLs, inflating one view per page in instantiateItem and removing
 * it from the container in destroyItem. Each page loads its URL into a MyImageView via the
 * BaseActivity context's service manager and gets an ActionClickListener bound to this adapter.
 * The page view itself is the key object, which isViewFromObject compares by identity.
 */
package com.rennenex.ngjspp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rennenex.lock.R;
import com.rennenex.ngjspp.activity.BaseActivity;
import com.rennenex.ngjspp.ui.MyImageView;

import java.util.ArrayList;

public class ImagePagerAdapter extends android.support.v4.view.PagerAdapter {
    /**
     * Set through setListener; package-private, so classes in this package such as
     * ActionClickListener can read it.
     */
    RefreshListener listener;
    private Context context;
    private ArrayList<String> imageUrls;

    public ImagePagerAdapter(Context context, ArrayList<String> imageUrls) {
        super();
        this.context = context;
        this.imageUrls = imageUrls;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE: pages are recreated on every data change
        return -2;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewGroup) container).removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.adapter_fbdetail, null);
        final MyImageView picView = (MyImageView) view.findViewById(R.id.laySetpwd);
        // A null URL leaves the image unloaded and without a click listener, but the page is still
        // added to the container.
        if (imageUrls.get(position) != null) {
            picView.loadImage(((BaseActivity)context).getServiceManager(), imageUrls.get(position), 0, 0.0, 0);
            picView.setOnClickListener(new ActionClickListener(this));
        }
        container.addView(view);
        return view;
    }

    @Override
    public int getCount() {

        return imageUrls != null && imageUrls.size() > 0 ? imageUrls.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }
    
    public void setListener(RefreshListener listener) {
        this.listener = listener;
    }

}
