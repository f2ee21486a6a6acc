package com.rennenex.ngjspp.fragment;

import android.view.View;

import com.rennenex.ngjspp.activity.ManagerFamilyKeyActivity;

import in.srain.cube.views.ptr.PtrFrameLayout;

class KeyMessageRefreshHandler implements in.srain.cube.views.ptr.g{
	final KeyMessageFragment fragment;
	
	KeyMessageRefreshHandler(KeyMessageFragment fragment){
		this.fragment=fragment;
	}
	
	@Override
	public void a(PtrFrameLayout paramPtrFrameLayout) {
		if(!this.fragment.getActivity().isFinishing()){
        	((ManagerFamilyKeyActivity)this.fragment.getActivity()).loadKeyMessage();
        }
	}

	@Override
	public boolean a(PtrFrameLayout paramPtrFrameLayout, View paramView1,
			View paramView2) {
		return in.srain.cube.views.ptr.c.b(paramPtrFrameLayout, paramView1, paramView2);
	}
}
