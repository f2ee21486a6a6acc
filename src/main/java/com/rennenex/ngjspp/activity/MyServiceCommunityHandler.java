/*
 * Main-thread handler for the community list. Message 10 recomputes sections. Message 12 builds a
 * new section indexer and WuyeListAdapter from the static sectionTitles and communities plus
 * sectionCounts, then attaches it.
 */
package com.rennenex.ngjspp.activity;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;

import com.rennenex.lock.R;
import com.rennenex.ngjspp.adapter.WuyeListAdapter;
import com.rennenex.ngjspp.ui.PinnedListView.PinnedSectionIndexer;

class MyServiceCommunityHandler extends Handler {

	final MyServiceCommunityActivity activity;
	MyServiceCommunityHandler(MyServiceCommunityActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 10:
			activity.refreshSections();
			break;
		case 12:
			// Captured before the adapter is replaced, because after the next lines it is never
			// null.
			boolean firstLoad = activity.communityAdapter == null;
			// 更新排序后的列表内容
			activity.sectionIndexer = new PinnedSectionIndexer(
					MyServiceCommunityActivity.sectionTitles, activity.sectionCounts);
			// A new adapter is created on every message 12, so each update replaces the previous
			// adapter.
			activity.communityAdapter = new WuyeListAdapter(MyServiceCommunityActivity.communities,
					activity.sectionIndexer, activity.getApplicationContext());
			activity.communityList.setAdapter(activity.communityAdapter);
			// Each new adapter needs the current wuyeId and the selection listener set again.
			activity.communityAdapter.setSelectedWuyeId(activity.wuyeId);
			activity.communityAdapter.setOnWuyeSelectedListener(activity);
			activity.communityList
					.setOnScrollListener(activity.communityAdapter);
			// The pinned header view and the removed dividers persist on the list, so they are set
			// only on the first load.
			if (firstLoad) {
				activity.communityList.setPinnedHeaderView(LayoutInflater.from(activity.getApplicationContext())
						.inflate(R.layout.fragment_usercenter, activity.communityList, false));

				activity.communityList.setDivider(null);
				activity.communityList.setDividerHeight(0);
			}
			break;
		default:
			break;
		}
	}
}
