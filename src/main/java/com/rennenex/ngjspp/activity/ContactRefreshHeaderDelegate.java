/*
 * Forwards each of the five PtrUIHandler callbacks unchanged to one PullToRefreshHeader. This lets
 * the header's visuals follow the PtrFrameLayout through reset, pull, prepare, refresh and
 * completion on the contact list. The activity reference is stored but no callback reads it.
 */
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
    /**
     * Receives every callback, so it must be non-null before the frame starts reporting UI events.
     */
    final PullToRefreshHeader header;
    final ContactPropertyListActivity activity;

    ContactRefreshHeaderDelegate(ContactPropertyListActivity activity, PullToRefreshHeader header) {
        this.activity = activity;
        this.header = header;
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        header.onUIReset(frame);
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator indicator) {
        // The touch flag, status and indicator are passed through as given, so the header can draw
        // the pull progress itself.
        header.onUIPositionChange(frame, isUnderTouch, status, indicator);
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        header.onUIRefreshPrepare(frame);
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        header.onUIRefreshBegin(frame);
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        header.onUIRefreshComplete(frame);
    }
}
