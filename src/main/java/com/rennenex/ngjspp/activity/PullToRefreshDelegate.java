package com.rennenex.ngjspp.activity;

import com.rennenex.ngjspp.ui.PullToRefreshHeader;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

class PullToRefreshDelegate implements PtrUIHandler {
    final PullToRefreshHeader header;

    final ShareKeyDetailAcitivity activity;

    PullToRefreshDelegate(ShareKeyDetailAcitivity activity, PullToRefreshHeader header) {
        this.activity = activity;
        this.header = header;
    }


    @Override
    public void a(PtrFrameLayout frame) {
        header.a(frame);
    }

    @Override
    public void c(PtrFrameLayout frame) {
        header.c(frame);
    }

    @Override
    public void d(PtrFrameLayout frame) {
        header.d(frame);
    }

    @Override
    public void b(PtrFrameLayout frame) {
        header.b(frame);
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator props) {
        header.onUIPositionChange(frame, isUnderTouch, status, props);
    }
}
