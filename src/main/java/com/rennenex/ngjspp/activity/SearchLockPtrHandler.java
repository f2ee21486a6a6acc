package com.rennenex.ngjspp.activity;

import com.rennenex.ngjspp.ui.PullToRefreshHeader;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

class SearchLockPtrHandler implements PtrUIHandler {
    final SearchLockActivity activity;
    final PullToRefreshHeader header;

    SearchLockPtrHandler(SearchLockActivity activity, PullToRefreshHeader header) {
        this.activity = activity;
        this.header = header;
    }

    @Override
    public void a(PtrFrameLayout paramPtrFrameLayout) {
        this.header.a(paramPtrFrameLayout);
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout paramPtrFrameLayout,
                     boolean paramBoolean, byte paramByte,
                     PtrIndicator indicator) {
        this.header.onUIPositionChange(paramPtrFrameLayout, paramBoolean,
                paramByte, indicator);
    }

    @Override
    public void b(PtrFrameLayout paramPtrFrameLayout) {
        this.header.b(paramPtrFrameLayout);
    }

    @Override
    public void c(PtrFrameLayout paramPtrFrameLayout) {
        this.header.c(paramPtrFrameLayout);
    }

    @Override
    public void d(PtrFrameLayout paramPtrFrameLayout) {
        this.header.d(paramPtrFrameLayout);
    }
}
