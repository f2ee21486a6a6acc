package com.rennenex.ngjspp.activity;

import com.rennenex.ngjspp.ui.PullToRefreshHeader;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * PtrUIHandler代理
 * 用于将PTR回调委托给PullToRefreshHeader
 */
class ContactRefreshHeaderDelegate implements PtrUIHandler {
    final PullToRefreshHeader header;
    final ContactPropertyListActivity activity;

    ContactRefreshHeaderDelegate(ContactPropertyListActivity activity, PullToRefreshHeader header) {
        this.activity = activity;
        this.header = header;
    }

    @Override
    public void a(PtrFrameLayout frame) {
        header.a(frame);
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator indicator) {
        header.onUIPositionChange(frame, isUnderTouch, status, indicator);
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
}
