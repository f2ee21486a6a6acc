/*
 * Allows the search list to be pulled down only when the library's default check says its content
 * can be pulled, which means it is scrolled to the top. It starts the activity's refreshData when
 * a refresh begins.
 */
package com.rennenex.ngjcpm.activity;

import android.view.View;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

class SearchLockRefreshListener implements PtrHandler {

    final SearchLockActivity activity;

    SearchLockRefreshListener(SearchLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        activity.refreshData();
    }

}
