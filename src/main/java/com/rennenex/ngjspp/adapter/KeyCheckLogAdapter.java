/*
 * Lists key check log entries, one row per entry with a time line and a content line, caching the
 * two text views in a KeyCheckLogHolder on the row tag. The time text is reformatted from the
 * entry's createdate before display.
 */
package com.rennenex.ngjspp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rennenex.lock.R;
import com.rennenex.ngjspp.cmd.resp.metadata.CmdRespMetadata_keycheckloginfo;

import java.util.ArrayList;

public class KeyCheckLogAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<CmdRespMetadata_keycheckloginfo> logs;

	public KeyCheckLogAdapter() {
		super();
	}
	
	public KeyCheckLogAdapter(Context context, ArrayList<CmdRespMetadata_keycheckloginfo> logs) {
		super();
		this.context = context;
		this.logs = logs;
	}

	@Override
	public int getCount() {
		return logs != null && logs.size() > 0 ? logs.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return logs != null && logs.size() > 0 ? logs.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		KeyCheckLogHolder holder;
		if(convertView == null) {
			holder = new KeyCheckLogHolder(this);
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_keychecklog, null);
			holder.timeView = (TextView)convertView.findViewById(R.id.tvTime);
			holder.contentView = (TextView)convertView.findViewById(R.id.tvY);

			convertView.setTag(holder);
		}
		else {
			holder = (KeyCheckLogHolder)convertView.getTag();
		}
		
		// Positions past the end, or a null entry, leave the recycled row's text as it was.
		if(logs != null && logs.size() > position) {
			CmdRespMetadata_keycheckloginfo log = logs.get(position);
			if(log != null) {
				// Replaces every '-' with '.', then drops the last three characters; replace keeps
				// the length, so "aaaa-bb-cc dd:ee:ff" becomes "aaaa.bb.cc dd:ee". A createdate
				// shorter than three characters makes substring throw.
				holder.timeView.setText(log.createdate.replace("-", ".").substring(0, log.createdate.length() - 3));
				holder.contentView.setText(log.content);
			}
		}
		return convertView;
	}
}
