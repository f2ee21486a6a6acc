package com.rennenex.ngjspp.fragment;

import com.rennenex.ngjspp.ui.PullToRefreshHeader;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

class GateLockMessageHeaderListener implements PtrUIHandler{
	
	final GateLockMessageFragment fragment;
	
	final PullToRefreshHeader header;
	
	GateLockMessageHeaderListener(GateLockMessageFragment f,PullToRefreshHeader h){
		fragment=f;
		header=h;
	}

	@Override
	public void a(PtrFrameLayout frame) {header.a(frame);}

	@Override
	public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status,PtrIndicator ptrIndicator) {
		header.onUIPositionChange(frame, isUnderTouch, status, ptrIndicator);
	}

	@Override
	public void b(PtrFrameLayout frame) {header.b(frame);}

	@Override
	public void c(PtrFrameLayout frame) {header.c(frame);}

	@Override
	public void d(PtrFrameLayout frame) {header.d(frame);}
}
