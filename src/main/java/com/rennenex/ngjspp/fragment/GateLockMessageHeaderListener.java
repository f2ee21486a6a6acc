/*
 * Relays each pull-to-refresh UI callback from the PtrFrameLayout unchanged to the given
 * PullToRefreshHeader. The header can then draw the reset, pull-position, prepare, refreshing and
 * complete states.
 */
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
	public void onUIReset(PtrFrameLayout frame) {header.onUIReset(frame);}

	@Override
	public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status,PtrIndicator ptrIndicator) {
		// Position changes pass the touch flag, the status byte and the indicator through
		// untouched for the header to read.
		header.onUIPositionChange(frame, isUnderTouch, status, ptrIndicator);
	}

	@Override
	public void onUIRefreshPrepare(PtrFrameLayout frame) {header.onUIRefreshPrepare(frame);}

	@Override
	public void onUIRefreshBegin(PtrFrameLayout frame) {header.onUIRefreshBegin(frame);}

	@Override
	public void onUIRefreshComplete(PtrFrameLayout frame) {header.onUIRefreshComplete(frame);}
}
