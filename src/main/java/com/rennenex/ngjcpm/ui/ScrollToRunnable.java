/*
 * Logs start and end joined as text, then scrolls vertically to the view's height. It goes to
 * minus the height when start - end is below 100, and to plus the height otherwise. For example,
 * start 300 and end 250 give 50, so it scrolls to minus the height.
 */
package com.rennenex.ngjcpm.ui;

import com.rennenex.ngjspp.ui.MissScrollView;
import com.rennenex.sdk.utils.LogUtils;

class ScrollToRunnable implements Runnable {
	final MissScrollView scrollView;
	final int start;
	final int end;

	ScrollToRunnable(MissScrollView scrollView, int start, int end) {
		this.scrollView = scrollView;
		this.start = start;
		this.end = end;
	}

	@Override
	public void run() {
		LogUtils.logVerbose("thenumber", "" + start + end);
		if (start - end < 100) {
			scrollView.scrollTo(0, -scrollView.getHeight());
		} else {
			scrollView.scrollTo(0, scrollView.getHeight());
		}

	}
}
