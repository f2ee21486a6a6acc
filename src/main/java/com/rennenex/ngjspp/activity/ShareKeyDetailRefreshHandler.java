/*
 * Pull-to-refresh handler for the share key detail screen: a pull clears the activity's
 * isRefreshing flag, then refreshes its data and reloads its key records, in that order.
 */
package com.rennenex.ngjspp.activity;

import android.view.View;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

class ShareKeyDetailRefreshHandler implements PtrHandler {
    final ShareKeyDetailAcitivity activity;

    ShareKeyDetailRefreshHandler(ShareKeyDetailAcitivity activity) {
        this.activity = activity;
    }


    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        activity.isRefreshing = false;
        activity.refreshData();
        activity.loadKeyRecords();
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Allows a pull only when the content cannot scroll further up.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }
}
