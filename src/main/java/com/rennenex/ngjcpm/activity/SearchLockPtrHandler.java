/*
 * Relays each pull-to-refresh UI event from the frame to the PullToRefreshHeader it was given.
 * This lets the header follow the reset, prepare, refresh-begin, refresh-complete and
 * position-change stages of a pull.
 */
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
    public void onUIReset(PtrFrameLayout frame) {
        header.onUIReset(frame);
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

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status,
                  PtrIndicator indicator) {
        // The touch flag, status byte and indicator are passed to the header unchanged.
        header.onUIPositionChange(frame, isUnderTouch, status, indicator);
    }

}
