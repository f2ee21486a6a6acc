/*
 * Forwards every pull-to-refresh UI callback from the frame layout to a PullToRefreshHeader, so
 * the header view follows the reset, pull, prepare, begin and complete states. The fragment
 * reference is stored, but no method here reads it.
 */
package com.rennenex.ngjspp.fragment;

import com.rennenex.ngjspp.ui.PullToRefreshHeader;

import in.srain.cube.views.ptr.PtrFrameLayout;

class HeaderRefreshDelegate implements in.srain.cube.views.ptr.PtrUIHandler {
	final KeyMessageFragment fragment;
	final PullToRefreshHeader header;
	
	HeaderRefreshDelegate(KeyMessageFragment fragment,PullToRefreshHeader header){
		this.fragment=fragment;
		this.header=header;
	}
	
	@Override
	public void onUIReset(PtrFrameLayout paramPtrFrameLayout) {
		header.onUIReset(paramPtrFrameLayout);
	}

	@Override
	public void onUIPositionChange(PtrFrameLayout paramPtrFrameLayout, boolean paramBoolean,
			byte paramByte, in.srain.cube.views.ptr.indicator.PtrIndicator paramPtrIndicator) {
		// The pull flag, status byte and indicator pass through unchanged; only the header decides
		// how the pull distance is drawn.
		header.onUIPositionChange(paramPtrFrameLayout, paramBoolean, paramByte, paramPtrIndicator);
	}

	@Override
	public void onUIRefreshPrepare(PtrFrameLayout paramPtrFrameLayout) {
		header.onUIRefreshPrepare(paramPtrFrameLayout);
	}

	@Override
	public void onUIRefreshBegin(PtrFrameLayout paramPtrFrameLayout) {
		header.onUIRefreshBegin(paramPtrFrameLayout);
	}

	@Override
	public void onUIRefreshComplete(PtrFrameLayout paramPtrFrameLayout) {
		header.onUIRefreshComplete(paramPtrFrameLayout);
	}
}
