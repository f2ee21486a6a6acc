/*
 * Shows a list of image URLs, one inflated row per entry, with each row loading its picture
 * through the hosting activity's service helper.
 */
package com.rennenex.lock.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.rennenex.lock.R;
import com.rennenex.ngjcpm.activity.BaseActivity;
import com.rennenex.ngjcpm.ui.MyImageView;

import java.util.ArrayList;

public class HelpPicAdapter extends BaseAdapter {
	
	private Context context;
	private ArrayList<String> pics;
	private MyImageView picView;
	public HelpPicAdapter() {
		
	}
	public HelpPicAdapter(Context context,ArrayList<String> pics) {
		this.context = context;
		this.pics = pics;
	}
	
	@Override
	public int getCount() {
		// A null list, as left by the no-argument constructor, and an empty list both give a count
		// of 0.
		return pics !=null && pics.size()>0 ? pics.size() : 0 ;
	}

	@Override
	public Object getItem(int position) {
		return pics !=null && pics.size()>0 ? pics.get(position) : null ;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// A fresh row is inflated on every call and convertView is not reused, so picView always
		// refers to the row built last.
		convertView = LayoutInflater.from(context).inflate(R.layout.adapter_helppiclist, null);
		picView = (MyImageView) convertView.findViewById(R.id.mMyImageView);
		
		if (!TextUtils.isEmpty(pics.get(position))) {
			// The context must be a BaseActivity for this cast to succeed.
			picView.loadImage(((BaseActivity)context).getServiceHelper(), pics.get(position), 0, 0.0, 0);
		}
		return convertView;
	}

}
