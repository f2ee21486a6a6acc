/*
 * Adapts the pull-to-refresh library's header callbacks for the gate lock details screen.
 * GateLockMessageFragment registers one instance with its PtrFrameLayout. Each of the five
 * PtrUIHandler methods passes its arguments unchanged to the PullToRefreshHeader given at
 * construction; position changes also pass on the touch state, status byte and indicator.
 */
package com.rennenex.ngjcpm.fragment;

import com.rennenex.ngjcpm.ui.PullToRefreshHeader;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

// Forwards the pull-to-refresh UI callbacks to the header view.
class GateLockHeaderHandler implements PtrUIHandler {


    final GateLockMessageFragment fragment;
    final PullToRefreshHeader header;

    /**
     * Built in GateLockMessageFragment.initRefresh with the same header view that is passed to
     * setHeaderView, so the callbacks reach the view shown on screen.
     */
    GateLockHeaderHandler(GateLockMessageFragment fragment, PullToRefreshHeader header){
        this.fragment = fragment;
        this.header = header;
    }
    @Override
    public void onUIReset(PtrFrameLayout frame) {
        header.onUIReset(frame);
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        header.onUIPositionChange(frame, isUnderTouch, status, ptrIndicator);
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
