package com.rennenex.ngjspp.fragment;

import com.rennenex.ngjspp.ui.PullToRefreshHeader;

import in.srain.cube.views.ptr.PtrFrameLayout;

class HeaderRefreshDelegate implements in.srain.cube.views.ptr.i {
	final KeyMessageFragment fragment;
	final PullToRefreshHeader header;
	
	HeaderRefreshDelegate(KeyMessageFragment fragment,PullToRefreshHeader header){
		this.fragment=fragment;
		this.header=header;
	}
	
	@Override
	public void a(PtrFrameLayout paramPtrFrameLayout) {
		header.a(paramPtrFrameLayout);
	}

	@Override
	public void a(PtrFrameLayout paramPtrFrameLayout, boolean paramBoolean,
			byte paramByte, in.srain.cube.views.ptr.a.a_2 paramPtrIndicator) {
		header.a(paramPtrFrameLayout, paramBoolean, paramByte, paramPtrIndicator);
	}

	@Override
	public void b(PtrFrameLayout paramPtrFrameLayout) {
		header.b(paramPtrFrameLayout);
	}

	@Override
	public void c(PtrFrameLayout paramPtrFrameLayout) {
		header.c(paramPtrFrameLayout);
	}

	@Override
	public void d(PtrFrameLayout paramPtrFrameLayout) {
		header.d(paramPtrFrameLayout);
	}
}
