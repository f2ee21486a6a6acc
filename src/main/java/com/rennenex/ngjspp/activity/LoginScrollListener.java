/*
 * Scrolls the login scrollView vertically to the offset reported for sources 0 and 1; any other
 * source is ignored.
 */
package com.rennenex.ngjspp.activity;

import com.rennenex.ngjspp.ui.OffsetListener;

class LoginScrollListener implements OffsetListener {

	final LoginActivity activity;
	LoginScrollListener(LoginActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onOffsetChanged(int which, int offset) {
		switch (which) {
		case 0:
			// scrollTo is absolute: an offset of 120 puts the view's top at y=120 whatever its
			// previous position.
			activity.scrollView.scrollTo(0, offset);
			break;
		case 1:
			activity.scrollView.scrollTo(0, offset);
			break;
		default:
			break;
		}
	}
}
