/*
 * Lists help pictures from a list of URL strings, inflating a fresh row on every getView call and
 * loading each non-empty URL into its MyImageView through the hosting activity's service manager.
 * The context must be a BaseFragmentActivity, since getView casts it to reach getServiceManager.
 */
package com.rennenex.ngjspp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.rennenex.lock.R;
import com.rennenex.ngjspp.activity.BaseFragmentActivity;
import com.rennenex.ngjspp.ui.MyImageView;

import java.util.ArrayList;

public class HelpPicAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<String> picUrls;
    /**
     * Reassigned on every getView call, so it only points to the image view of the most recently
     * built row.
     */
    private MyImageView picView;
    public HelpPicAdapter() {
        super();
    }

    public HelpPicAdapter(Context context, ArrayList<String> picUrls) {
        this.context = context;
        this.picUrls = picUrls;
    }

    @Override
    public int getCount() {
        return picUrls != null && picUrls.size() > 0 ? picUrls.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return picUrls != null && picUrls.size() > 0 ? picUrls.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is not reused, so each call inflates a new row and nothing is recycled.
        View v = LayoutInflater.from(context).inflate(R.layout.adapter_helppiclist, null);
        picView = (MyImageView) v.findViewById(R.id.laySelect);
        if(!TextUtils.isEmpty(picUrls.get(position))) {
            picView.loadImage(((BaseFragmentActivity)context).getServiceManager(),picUrls.get(position),0,0.0,0);
        }
        return v;
    }

}
