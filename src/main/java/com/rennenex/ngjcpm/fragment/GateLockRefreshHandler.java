/*
 * Controls when the gate lock screen may be pulled and what a pull does. The library calls
 * checkCanDoRefresh, which allows a pull only while the content is at its top. onRefreshBegin then
 * asks the host activity to reload the lock info.
 */
package com.rennenex.ngjcpm.fragment;

import android.view.View;

import com.rennenex.ngjcpm.activity.GateLockMessageActivity;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

class GateLockRefreshHandler implements PtrHandler{

    final GateLockMessageFragment fragment;

    GateLockRefreshHandler(GateLockMessageFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // No request is made while the host activity is finishing.
        if(!fragment.getActivity().isFinishing()){
            GateLockMessageActivity parentActivity = (GateLockMessageActivity)fragment.getActivity();
            parentActivity.requestLockInfo();
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

}
