/*
 * Jumps the service community list to the first row of the chosen letter's section.
 */
package com.rennenex.ngjspp.activity;

import com.rennenex.ngjspp.ui.PinnedListView.OnLetterSelectedListener;

class OpenCityServiceCommLetterListener implements OnLetterSelectedListener {

	final OpenCityServiceCommActivity activity;
	OpenCityServiceCommLetterListener(OpenCityServiceCommActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onLetterSelected(String letter) {
		if (letter != null && activity.sectionIndexer != null) {
			// Index follows "#ABCDEFGHIJKLMNOPQRSTUVWXYZ", so "#" is 0 and "B" is 2; unknown
			// letters give -1.
			int index = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ".indexOf(letter);
			int position = activity.sectionIndexer.getPositionForSection(index);
			// The list moves only when the indexer returns a real row, not -1.
			if (position != -1) {
				activity.cityListView.setSelection(position);
			}
		}
	}
}
