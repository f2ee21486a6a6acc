/*
 * Relays each pull-to-refresh UI callback from the payment list's PtrFrameLayout to a
 * PullToRefreshHeader, so the header's view follows the reset, pull, prepare, begin and complete
 * phases; each of the five methods passes its arguments on unchanged and adds no logic of its own.
 */
package com.rennenex.ngjspp.activity;

import com.rennenex.ngjspp.ui.PullToRefreshHeader;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

class PayMentListPtrHandler implements PtrUIHandler {
    final PayMentListActivity activity;
    /**
     * Every UI callback below is forwarded to this header, so it must be non-null before the frame
     * fires its first UI event.
     */
    final PullToRefreshHeader header;

    PayMentListPtrHandler(PayMentListActivity activity, PullToRefreshHeader header) {
        this.activity = activity;
        this.header = header;
    }

    @Override
    public void onUIReset(PtrFrameLayout paramPtrFrameLayout) {
        this.header.onUIReset(paramPtrFrameLayout);
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout paramPtrFrameLayout,
                     boolean paramBoolean, byte paramByte,
                     PtrIndicator indicator) {
        this.header.onUIPositionChange(paramPtrFrameLayout, paramBoolean,
                paramByte, indicator);
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout paramPtrFrameLayout) {
        this.header.onUIRefreshPrepare(paramPtrFrameLayout);
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout paramPtrFrameLayout) {
        this.header.onUIRefreshBegin(paramPtrFrameLayout);
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout paramPtrFrameLayout) {
        this.header.onUIRefreshComplete(paramPtrFrameLayout);
    }
}
