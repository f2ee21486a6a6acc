/*
 * Lists key users from metadata records, one row each, with the photo, name, mobile and type views
 * cached in a KeyUserHolder on the row tag. A non-empty photo is loaded into the CircleImageView
 * through the BaseFragmentActivity context's service manager; otherwise the drawable is cleared so
 * a recycled row does not keep another user's photo. The type label comes from the
 * keyuserinfo_type string array.
 */
package com.rennenex.ngjspp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rennenex.lock.R;
import com.rennenex.ngjspp.activity.BaseFragmentActivity;
import com.rennenex.ngjspp.cmd.resp.metadata.CmdRespMetadata_keyuserinfo;
import com.rennenex.ngjspp.ui.CircleImageView;

import java.util.ArrayList;

public class KeyUserAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<CmdRespMetadata_keyuserinfo> userInfos;

	public KeyUserAdapter() {
		super();
	}

	public KeyUserAdapter(Context context, ArrayList<CmdRespMetadata_keyuserinfo> userInfos) {
		super();
		this.context = context;
		this.userInfos = userInfos;
	}

	@Override
	public int getCount() {
		return userInfos != null && userInfos.size() > 0 ? userInfos.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Null for a null or empty list; a non-empty list still throws on an out-of-range
		// position.
		return userInfos != null && userInfos.size() > 0 ? userInfos.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		KeyUserHolder holder;
		if(convertView == null) {
			holder = new KeyUserHolder(this);
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_keyuser, null);
			holder.photoView = (CircleImageView) convertView.findViewById(R.id.laySex);
			holder.nameView = (TextView)convertView.findViewById(R.id.ptrFrameLayout);
			holder.keyView = (TextView)convertView.findViewById(R.id.tvKQ);
			holder.typeView = (TextView)convertView.findViewById(R.id.tvType);

			convertView.setTag(holder);
		}
		else {
			holder = (KeyUserHolder)convertView.getTag();
		}

		if(userInfos != null && userInfos.size() > position) {
			CmdRespMetadata_keyuserinfo userInfo = userInfos.get(position);
			if(userInfo != null) {
				if(!TextUtils.isEmpty(userInfo.userphoto)) holder.photoView.loadImage(((BaseFragmentActivity)context).getServiceManager(),userInfo.userphoto,position);
				else holder.photoView.setImageDrawable(null);

				// username must be non-null here, since toString is called on it.
				holder.nameView.setText(userInfo.username.toString());
				holder.keyView.setText(String.valueOf(userInfo.mobile));
				// type indexes the keyuserinfo_type array directly, so it must lie between 0 and
				// the array length minus 1; type 0 shows the first entry.
				holder.typeView.setText(convertView.getResources().getStringArray(R.array.keyuserinfo_type)[userInfo.type]);
			}
		}
		return convertView;
	}
}
