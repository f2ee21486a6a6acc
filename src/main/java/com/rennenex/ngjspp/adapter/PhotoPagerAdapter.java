/*
 * Supplies ViewPager pages that each show a local image file. The path comes from the
 * "localImgFilePath" entry of one HashMap per page and is loaded through BitmapUtils with the
 * screen width from NgjSPPApplication. Pages are created, keyed by their own views and removed the
 * same way as in InformationPagerAdapter. Image clicks reach the PhotoClickCallback set with
 * setOnPhotoClickListener through PhotoClickListener.
 */
package com.rennenex.ngjspp.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.rennenex.lock.R;
import com.rennenex.ngjspp.global.NgjSPPApplication;
import com.rennenex.sdk.utils.BitmapUtils;
import com.rennenex.sdk.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 图片浏览适配器
 *
 */
public class PhotoPagerAdapter extends PagerAdapter {
    private Context context;
    private ArrayList<HashMap<String, Object>> photoPaths;

    public PhotoPagerAdapter(Context context, ArrayList<HashMap<String, Object>> photoPaths) {
        super();
        this.context = context;
        this.photoPaths = photoPaths;
    }

    @Override
    public int getItemPosition(Object object) {
        // Forces every page to be rebuilt on notifyDataSetChanged.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.adapter_checkphoto, null);
        ImageView photoView = (ImageView) contentView.findViewById(R.id.layName);
        LogUtils.logVerbose("arrLocalImgFilePath.size", photoPaths.get(position) + "");
        HashMap<String, Object> item = photoPaths.get(position);
        // A null map entry gives a blank page with no click handler. A missing path key becomes
        // the text "null" through String.valueOf.
        if(item != null){
            LogUtils.logError("图片路径:",String.valueOf(item.get("localImgFilePath")));
            photoView.setImageBitmap(BitmapUtils.loadBitmap(String.valueOf(item.get("localImgFilePath")), 1, NgjSPPApplication.getInstance().getScreenWidth()));//显示图片
            photoView.setOnClickListener(new PhotoClickListener(this));
        }
        container.addView(contentView);
        return contentView;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {

        ((ViewGroup) container).removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public int getCount() {
        // instantiateItem reads photoPaths without a null check and relies on this count being 0
        // for a null or empty list.
        return photoPaths != null && photoPaths.size() > 0 ? photoPaths.size() : 0;
    }

    PhotoClickCallback photoClickListener;

    public void setOnPhotoClickListener(PhotoClickCallback listener) {

        this.photoClickListener = listener;

    }
}
