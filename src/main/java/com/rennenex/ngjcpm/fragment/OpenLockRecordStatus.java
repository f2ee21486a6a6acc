/*
 * Loading overlay for OpenLockRecordFragment, built over its parent layout and refresh view. When
 * LoadingView calls onRefresh, the fragment's loadRecords runs again, showing the loading state
 * and re-requesting the log. onReset does nothing.
 */
package com.rennenex.ngjcpm.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.rennenex.ngjcpm.ui.LoadingView;

class OpenLockRecordStatus extends LoadingView {

    final OpenLockRecordFragment frag;

    OpenLockRecordStatus(OpenLockRecordFragment frag, Context context, ViewGroup parent, View target){
        super(context, parent, target);
        this.frag = frag;
    }

    @Override
    public void onRefresh() {
        frag.loadRecords();
    }

    @Override
    public void onReset() {

    }
}
