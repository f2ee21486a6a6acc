package com.rennenex.ngjspp.activity;

import com.rennenex.ngjspp.ui.PullToRefreshHeader;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

class ApplyForRepairsPtrHandler implements PtrUIHandler {

    final ApplyForRepairsDetail detail;
    final PullToRefreshHeader header;

    ApplyForRepairsPtrHandler(ApplyForRepairsDetail detail, PullToRefreshHeader header) {
        this.detail = detail;
        this.header = header;
    }

    @Override
    public void a(PtrFrameLayout paramPtrFrameLayout) {
        header.a(paramPtrFrameLayout);
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout paramPtrFrameLayout, boolean paramBoolean, byte paramByte, PtrIndicator indicator) {
        header.onUIPositionChange(paramPtrFrameLayout, paramBoolean, paramByte, indicator);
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
