/*
 * Pull-to-refresh handler for the repair detail screen: a refresh requests the repair detail
 * again, and a pull is allowed only when the library's default check finds the content cannot
 * scroll further up.
 */
package com.rennenex.ngjspp.activity;

import android.view.View;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

class ApplyForRepairsRefreshHandler implements PtrHandler {
    final ApplyForRepairsDetail activity;

    ApplyForRepairsRefreshHandler(ApplyForRepairsDetail activity) {
        this.activity = activity;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        activity.requestRepairDetail();
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }
}
