/*
 * Supplies ViewPager pages, one per CmdRespMetadata_informationinfo entry, each showing type,
 * note, source and issue time. instantiateItem inflates a page, adds it to the container and
 * returns the view itself as the page key. isViewFromObject compares that key by identity, and
 * destroyItem removes the view. Clicks go through InformationClickListener to the listener set
 * with setOnItemClickListener, which must be set before the first click.
 */
package com.rennenex.ngjspp.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rennenex.lock.R;
import com.rennenex.ngjspp.cmd.resp.metadata.CmdRespMetadata_informationinfo;

import java.util.ArrayList;

public class InformationPagerAdapter extends PagerAdapter {
	private Context context;
	private ArrayList<CmdRespMetadata_informationinfo> items;
	private int currentPage=0;
	public InformationPagerAdapter(Context context,ArrayList<CmdRespMetadata_informationinfo> items) {
		super();
		this.context = context;
		this.items = items;
	}
	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the ViewPager drop and rebuild every page on notifyDataSetChanged,
		// so changed items or a new currentPage show up.
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View contentView = LayoutInflater.from(context).inflate(R.layout.adapter_selectopencount, null);
		TextView typeView = (TextView) contentView.findViewById(R.id.tvType);
		TextView contentTv = (TextView) contentView.findViewById(R.id.layNoName);
		TextView sourceTv = (TextView) contentView.findViewById(R.id.layDay);
		TextView timeTv = (TextView) contentView.findViewById(R.id.tvTime);

		if (items != null && items.size() > 0) {
			CmdRespMetadata_informationinfo item = items.get(position);
			typeView.setText(item.messagetype);
			// Only page 0 forces the type label visible; otherwise the label keeps the visibility
			// given in the layout.
			if(currentPage == 0){
				typeView.setVisibility(View.VISIBLE);
			}
			contentTv.setText(item.note);
			sourceTv.setText(item.source);
			timeTv.setText(item.issuedtime);
 		}

		//外部点击onItemClickListener
		contentView.setOnClickListener(new InformationClickListener(this, position));
		container.addView(contentView);
		return contentView;
	}

	/**
	 * Affects only pages instantiated after this call.
	 */
	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewGroup)container).removeView((View)object);
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public int getCount() {
		return items!=null&&items.size()>0?items.size():0;
	}

	/**
	 * 列表项单击监听器
	 */
	OnItemClickListener onItemClickListener;
	public void setOnItemClickListener(OnItemClickListener listener) {
		
		this.onItemClickListener = listener;
	}
}
