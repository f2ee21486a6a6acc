/*
 * Binds a list of lock records to rows showing name, model name and model image, and routes taps
 * on each row's open area to an OnItemClickCallback by position. Rows are recycled through a view
 * holder stored as the view's tag. The callback may be set before or after rows are bound, because
 * each click reads the current field.
 */
package com.rennenex.lock.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennenex.lock.R;
import com.rennenex.ngjcpm.activity.BaseActivity;
import com.rennenex.ngjcpm.cmd.resp.metadata.CmdRespMetadata_locksinfo;
import com.rennenex.ngjcpm.ui.MyImageView;

import java.util.ArrayList;

public class LockListAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<CmdRespMetadata_locksinfo> locks;
	
	OnItemClickCallback itemClickListener;							//Item点击事件回调
	
	public void setOnItemClickListener(OnItemClickCallback itemClickListener){
		this.itemClickListener = itemClickListener;
	}
	
	public LockListAdapter() {

	}
	public LockListAdapter(Context context, ArrayList<CmdRespMetadata_locksinfo> locks) {
		this.context = context;
		this.locks = locks;
	}
	@Override
	public int getCount() {
		return locks != null && locks.size() > 0?locks.size():0;
	}

	@Override
	public Object getItem(int position) {
		return locks != null && locks.size() > 0? locks.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LockViewHolder holder = null;
		// Only a newly inflated row looks up its child views; a recycled row takes them from the
		// holder set as its tag, so setTag and getTag must stay paired.
		if (convertView == null) {
			holder = new LockViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_managerlocklist, null);
			holder.typeImage = (MyImageView)convertView.findViewById(R.id.imgType);
			holder.lockNameView = (TextView)convertView.findViewById(R.id.tvLockName);
			holder.lockNameDescView = (TextView)convertView.findViewById(R.id.tvLockNameDesc);
			holder.lockLayout = (RelativeLayout)convertView.findViewById(R.id.layOpenLock);
			convertView.setTag(holder);
		}else {
			holder = (LockViewHolder) convertView.getTag();
		}
		if (locks != null && locks.size() > position) {
			CmdRespMetadata_locksinfo cmdRespMetadata_locksinfo = locks.get(position);
			if (cmdRespMetadata_locksinfo != null) {
				// String.valueOf turns a null name into the text "null" instead of throwing.
				holder.lockNameView.setText(String.valueOf(cmdRespMetadata_locksinfo.lockname));
				holder.lockNameDescView.setText(String.valueOf(cmdRespMetadata_locksinfo.lockxhname));
				// With an empty image URL no load is made, so a recycled row keeps whatever image
				// it showed before.
				if (!TextUtils.isEmpty(cmdRespMetadata_locksinfo.lockxhimg)) {
					holder.typeImage.loadImage(((BaseActivity)context).getServiceHelper(), cmdRespMetadata_locksinfo.lockxhimg, 0, 0.0,0);
				}
				// A new listener is attached on each bind so that the tapped position matches the
				// row's current data, not the data it held before being recycled.
				holder.lockLayout.setOnClickListener(new ItemClickListener(position));
			}
		}
		return convertView;
	}
	
	private class LockViewHolder {
		MyImageView typeImage;
		TextView lockNameView;
		TextView lockNameDescView;
        RelativeLayout lockLayout;
	}
	
	private class ItemClickListener implements View.OnClickListener{

		int position;
		ItemClickListener(int position){
			this.position = position;
		}
		@Override
		public void onClick(View v) {
			if(itemClickListener!=null){
				itemClickListener.onItemClick(position);
			}
		}
		
	}
}
