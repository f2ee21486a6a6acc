/*
 * Scrolls the city list to the first row of the section for the chosen index letter.
 */
package com.rennenex.ngjspp.activity;

import com.rennenex.ngjspp.ui.PinnedListView.OnLetterSelectedListener;

class OpenCityLetterListener implements OnLetterSelectedListener {

	final OpenCity city;
	OpenCityLetterListener(OpenCity city) {
		super();
		this.city = city;
	}

	@Override
	public void onLetterSelected(String letter) {
		if (letter != null && city.sectionIndexer != null) {
			// "#" is index 0, A is 1 and Z is 26, so "C" gives 3; a letter not in the string gives
			// -1.
			int index = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ".indexOf(letter);
			int position = city.sectionIndexer.getPositionForSection(index);
			// -1 means the section has no row, so the list stays where it is.
			if (position != -1) {
				city.cityListView.setSelection(position);
			}
		}
	}
}
