package com.rennenex.ngjcpm.ui;

class ScrollListenerNotifier implements Runnable {
	final MissLinearLayoutView listView;
	final int start;
	final int end;

	ScrollListenerNotifier(MissLinearLayoutView listView, int start, int end) {
		this.listView = listView;
		this.start = start;
		this.end = end;
	}

	@Override
	public void run() {
		if (start - end < 100) {
			if (null != listView.positionListener) {
				listView.positionListener.onPositionChange(1, start - end);
			}
		} else if (null != listView.positionListener) {
			listView.positionListener.onPositionChange(0, start - end);
		}
	}
}
