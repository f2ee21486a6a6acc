package com.rennenex.ngjspp.activity;

import com.rennenex.ngjspp.ui.PullToRefreshHeader;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

class MyServiceCommunityRefreshDelegate implements PtrUIHandler {

	final MyServiceCommunityActivity activity;
	final PullToRefreshHeader header;
	MyServiceCommunityRefreshDelegate(MyServiceCommunityActivity activity, PullToRefreshHeader header) {
		super();
		this.activity = activity;
		this.header = header;
	}

	@Override
	public void a(PtrFrameLayout frame) {
		header.a(frame);
	}

	@Override
	public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator mPtrIndicator) {
		header.onUIPositionChange(frame, isUnderTouch, status, mPtrIndicator);
	}

	@Override
	public void b(PtrFrameLayout frame) {
		header.b(frame);
	}

	@Override
	public void c(PtrFrameLayout frame) {
		header.c(frame);
	}

	@Override
	public void d(PtrFrameLayout frame) {
		header.d(frame);
	}
}
