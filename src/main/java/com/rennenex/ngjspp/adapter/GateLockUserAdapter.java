/*
 * Shows lock users held as string maps, one row per map, caching the row's views in a
 * GateLockUserHolder on the row tag. The "name" key fills the name; the "time" key decides the
 * rest: an empty or missing time shows a dash and hides the open button, otherwise the row shows
 * "于" followed by the time and a visible button labelled "开启".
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

import java.util.ArrayList;
import java.util.Map;

public class GateLockUserAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Map<String, String>> users;

	public GateLockUserAdapter() {
		super();
	}

	public GateLockUserAdapter(Context context, ArrayList<Map<String, String>> users) {
		this.context = context;
		this.users = users;
	}

	@Override
	public int getCount() {
		// Null and empty lists both yield 0.
		return users != null && users.size() > 0 ? users.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null for a null or empty list; for a non-empty list an out-of-range position
		// still throws.
		return users != null && users.size() > 0 ? users.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GateLockUserHolder holder;
		if(convertView == null) {
			holder = new GateLockUserHolder(this);
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_gatelockuser, null);
			holder.nameView = (TextView)convertView.findViewById(R.id.msoTakephoto);
			holder.stateView = (TextView)convertView.findViewById(R.id.mCircleImageView);
			holder.timeView = (TextView)convertView.findViewById(R.id.tvTime);
			holder.openButton = (TextView)convertView.findViewById(R.id.layCall);

			convertView.setTag(holder);
		}
		else {
			holder = (GateLockUserHolder)convertView.getTag();
		}

		// Positions past the end leave the row unchanged rather than throwing.
		if(users != null && users.size() > position) {
			Map<String, String> user = users.get(position);
			if(user != null) {
				holder.nameView.setText(user.get("name"));
				// A missing key comes back from Map.get as null, which TextUtils.isEmpty treats
				// like an empty string.
				if(TextUtils.isEmpty(user.get("time"))) {
					holder.stateView.setText("-");
					holder.timeView.setText("");
					holder.openButton.setVisibility(View.GONE);
				}
				else {
					holder.stateView.setText("于");
					holder.timeView.setText(user.get("time"));

					holder.openButton.setText("开启");
					holder.openButton.setVisibility(View.VISIBLE);
				}
			}
		}
		return convertView;
	}
}
