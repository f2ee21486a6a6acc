/*
 * Decides when a pull-to-refresh gesture may start on the lock search screen and, once a refresh
 * begins, asks the activity to scan again for locks.
 */
package com.rennenex.ngjspp.activity;

import android.view.View;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * 刷新监听
 */
class SearchLockRefreshListener implements PtrHandler {
    final SearchLockActivity activity;

    SearchLockRefreshListener(SearchLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout paramPtrFrameLayout,
                     View paramView1, View paramView2) {
        // The library's default check allows the pull only when the content view cannot scroll
        // further up, so scrolled content scrolls instead of refreshing.
        boolean bool = PtrDefaultHandler.checkContentCanBePulledDown(paramPtrFrameLayout, paramView1, paramView2);
        return bool;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout paramPtrFrameLayout) {
        activity.refreshScan();
    }
}
