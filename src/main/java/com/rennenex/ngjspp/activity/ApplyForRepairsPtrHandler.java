/*
 * Relays each pull-to-refresh UI callback from the PtrFrameLayout to a PullToRefreshHeader, so the
 * header's view follows the reset, pull, prepare, begin and complete phases; each of the five
 * methods passes its arguments on unchanged and adds no logic of its own.
 */
package com.rennenex.ngjspp.activity;

import com.rennenex.ngjspp.ui.PullToRefreshHeader;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

class ApplyForRepairsPtrHandler implements PtrUIHandler {

    final ApplyForRepairsDetail detail;
    /**
     * Every UI callback below is forwarded to this header, so it must be non-null before the frame
     * fires its first UI event.
     */
    final PullToRefreshHeader header;

    ApplyForRepairsPtrHandler(ApplyForRepairsDetail detail, PullToRefreshHeader header) {
        this.detail = detail;
        this.header = header;
    }

    @Override
    public void onUIReset(PtrFrameLayout paramPtrFrameLayout) {
        header.onUIReset(paramPtrFrameLayout);
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout paramPtrFrameLayout, boolean paramBoolean, byte paramByte, PtrIndicator indicator) {
        header.onUIPositionChange(paramPtrFrameLayout, paramBoolean, paramByte, indicator);
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout paramPtrFrameLayout) {
        header.onUIRefreshPrepare(paramPtrFrameLayout);
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout paramPtrFrameLayout) {
        header.onUIRefreshBegin(paramPtrFrameLayout);
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout paramPtrFrameLayout) {
        header.onUIRefreshComplete(paramPtrFrameLayout);
    }
}
