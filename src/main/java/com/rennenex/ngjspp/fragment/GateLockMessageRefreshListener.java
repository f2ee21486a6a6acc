/*
 * Decides when the message list may be pulled to refresh. When a refresh starts, it asks the
 * hosting ManagerGateLockActivity to request key info again.
 */
package com.rennenex.ngjspp.fragment;

import android.view.View;

import com.rennenex.ngjspp.activity.ManagerGateLockActivity;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

class GateLockMessageRefreshListener implements PtrHandler{
	
	final GateLockMessageFragment fragment;
	
	GateLockMessageRefreshListener(GateLockMessageFragment f){
		fragment=f;
	}

	@Override
	public void onRefreshBegin(PtrFrameLayout frame) {
		
		// No request is sent while the activity is finishing, and the host must be a
		// ManagerGateLockActivity or the cast throws.
		if(!fragment.getActivity().isFinishing()){
		     ((ManagerGateLockActivity)fragment.getActivity()).requestKeyInfo();
        }
		
	}

	@Override
	public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
		// A refresh is allowed only when the library's default check finds that the content can be
		// pulled down.
		return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
	}
}
