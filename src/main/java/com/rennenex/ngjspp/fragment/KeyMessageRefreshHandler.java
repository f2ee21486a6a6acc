/*
 * Drives pull-to-refresh for the key message fragment. A pull is allowed only when the library's
 * default check says the content can be pulled down. Starting a refresh reloads key messages
 * through the host ManagerFamilyKeyActivity, unless that activity is finishing.
 */
package com.rennenex.ngjspp.fragment;

import android.view.View;

import com.rennenex.ngjspp.activity.ManagerFamilyKeyActivity;

import in.srain.cube.views.ptr.PtrFrameLayout;

class KeyMessageRefreshHandler implements in.srain.cube.views.ptr.PtrHandler{
	final KeyMessageFragment fragment;
	
	KeyMessageRefreshHandler(KeyMessageFragment fragment){
		this.fragment=fragment;
	}
	
	@Override
	public void onRefreshBegin(PtrFrameLayout paramPtrFrameLayout) {
		if(!this.fragment.getActivity().isFinishing()){
        	((ManagerFamilyKeyActivity)this.fragment.getActivity()).loadKeyMessage();
        }
	}

	@Override
	public boolean checkCanDoRefresh(PtrFrameLayout paramPtrFrameLayout, View paramView1,
			View paramView2) {
		return in.srain.cube.views.ptr.PtrDefaultHandler.checkContentCanBePulledDown(paramPtrFrameLayout, paramView1, paramView2);
	}
}
