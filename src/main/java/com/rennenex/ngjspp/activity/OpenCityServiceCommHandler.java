/*
 * Builds or refreshes the community list of the open-city service screen. Message 10 sorts the
 * entries and counts them per letter. Message 12 sets up the list on the first pass and only
 * redraws it afterwards.
 */
package com.rennenex.ngjspp.activity;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;

import com.rennenex.lock.R;
import com.rennenex.ngjspp.adapter.WuyeInfoAdapter;
import com.rennenex.ngjspp.ui.PinnedListView.PinnedSectionIndexer;

class OpenCityServiceCommHandler extends Handler {

	final OpenCityServiceCommActivity activity;
	OpenCityServiceCommHandler(OpenCityServiceCommActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 10:
			activity.sortAndCountLetters();
			break;
		case 12:
			// The first pass creates the indexer from letters and letterCounts and a
			// WuyeInfoAdapter over wuyeList.
			if (activity.wuyeAdapter == null) {
				activity.sectionIndexer = new PinnedSectionIndexer(activity.letters,
						activity.letterCounts);
				activity.wuyeAdapter = new WuyeInfoAdapter(activity.wuyeList,
						activity.sectionIndexer, activity.getApplicationContext());
				activity.cityListView.setAdapter(activity.wuyeAdapter);
				// The activity itself receives item clicks.
				activity.wuyeAdapter.setOnItemClickListener(activity);
				// The adapter also takes scroll events to keep the pinned header in step.
				activity.cityListView.setOnScrollListener(activity.wuyeAdapter);
				activity.cityListView.setPinnedHeaderView(LayoutInflater
						.from(activity.getApplicationContext()).inflate(
								R.layout.fragment_usercenter, activity.cityListView, false));

				// Row separators are removed by setting a zero height and a null divider.
				activity.cityListView.setDividerHeight(0);
				activity.cityListView.setDivider(null);
			} else if (activity.wuyeAdapter != null) {
				// 更新排序后的列表内容
				activity.wuyeAdapter.notifyDataSetChanged();
			}
			// Later message 12s reuse this indexer and adapter and only notify the adapter of
			// changes.
			break;
		default:
			break;
		}
	}
}
