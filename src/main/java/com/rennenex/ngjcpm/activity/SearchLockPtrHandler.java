package com.rennenex.ngjcpm.activity;

import com.rennenex.ngjcpm.ui.PullToRefreshHeader;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

class SearchLockPtrHandler implements PtrUIHandler {

    final SearchLockActivity activity;
    final PullToRefreshHeader header;

    SearchLockPtrHandler(SearchLockActivity activity,
                         PullToRefreshHeader header) {
        this.activity = activity;
        this.header = header;
    }

    @Override
    public void a(PtrFrameLayout frame) {
        header.a(frame);
    }

    @Override
    public void b(PtrFrameLayout frame) {
        header.b(frame);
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
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status,
                  PtrIndicator indicator) {
        header.onUIPositionChange(frame, isUnderTouch, status, indicator);
    }

}
