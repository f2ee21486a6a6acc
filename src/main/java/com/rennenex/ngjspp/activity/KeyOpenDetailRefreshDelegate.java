/*
 * Forwards each of the five pull-to-refresh UI callbacks unchanged to the given
 * PullToRefreshHeader, so the header draws every refresh phase: reset, prepare, refreshing and
 * complete.
 */
package com.rennenex.ngjspp.activity;

import com.rennenex.ngjspp.ui.PullToRefreshHeader;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

class KeyOpenDetailRefreshDelegate implements PtrUIHandler {

	final KeyOpenDetailActivity activity;
	final PullToRefreshHeader header;
	KeyOpenDetailRefreshDelegate(KeyOpenDetailActivity activity, PullToRefreshHeader header) {
		super();
		this.activity = activity;
		this.header = header;
	}

	@Override
	public void onUIReset(PtrFrameLayout frame) {
		// Called once the frame has returned to rest, so the header can go back to its idle look.
		header.onUIReset(frame);
	}

	@Override
	public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator mPtrIndicator) {
		// Fires repeatedly while the frame moves. The status byte and indicator give the header
		// the current pull state and offset.
		header.onUIPositionChange(frame, isUnderTouch, status, mPtrIndicator);
	}

	@Override
	public void onUIRefreshPrepare(PtrFrameLayout frame) {
		// Called as the pull begins, before any refresh starts.
		header.onUIRefreshPrepare(frame);
	}

	@Override
	public void onUIRefreshBegin(PtrFrameLayout frame) {
		// Called when the refresh actually starts.
		header.onUIRefreshBegin(frame);
	}

	@Override
	public void onUIRefreshComplete(PtrFrameLayout frame) {
		// Called when the refresh finishes, before the frame scrolls back.
		header.onUIRefreshComplete(frame);
	}
}
