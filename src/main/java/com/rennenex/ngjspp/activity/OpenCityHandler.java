/*
 * Builds or refreshes the city list. Message 10 sorts the cities and counts them per letter.
 * Message 12 either sets up the list once or just redraws it.
 */
package com.rennenex.ngjspp.activity;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;

import com.rennenex.lock.R;
import com.rennenex.ngjspp.adapter.CityListAdapter;
import com.rennenex.ngjspp.ui.PinnedListView.PinnedSectionIndexer;

class OpenCityHandler extends Handler {

	final OpenCity city;
	OpenCityHandler(OpenCity city) {
		super();
		this.city = city;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 10:
			city.sortAndCountLetters();
			break;
		case 12:
			// On first setup it creates the section indexer from letters and letterCounts and
			// attaches a CityListAdapter. The adapter also gets scroll events for the pinned
			// header.
			if (city.cityAdapter == null) {
				city.sectionIndexer = new PinnedSectionIndexer(city.letters,
						city.letterCounts);
				city.cityAdapter = new CityListAdapter(city.cityList,
						city.sectionIndexer, city.getApplicationContext());
				city.cityListView.setAdapter(city.cityAdapter);
				city.cityListView.setOnScrollListener(city.cityAdapter);
				// Later messages only call notifyDataSetChanged, so the indexer and adapter built
				// here are reused.
				city.cityListView.setPinnedHeaderView(LayoutInflater.from(city.getApplicationContext())
						.inflate(R.layout.fragment_usercenter, city.cityListView, false));

				// Height 0 and a null divider together remove the row separators.
				city.cityListView.setDividerHeight(0);
				city.cityListView.setDivider(null);

			} else if (city.cityAdapter != null) {
				// 更新排序后的列表内容
				city.cityAdapter.notifyDataSetChanged();
			}
			break;
		default:
			break;
		}
	}
}
