/*
 * Passes the scroll view's pull gestures to OpenLockRecordFragment. A pull down calls
 * notifyParentRefresh to reload the records, and a load-more request is logged before it calls
 * notifyParentLoadMore.
 */
package com.rennenex.ngjcpm.fragment;

import com.boryou.pubClass.PullRefreshListener;
import com.rennenex.sdk.utils.LogUtils;

class OpenLockRecordListener implements PullRefreshListener {

    final OpenLockRecordFragment frag;

    OpenLockRecordListener(OpenLockRecordFragment frag){
        this.frag = frag;
    }
    @Override
    public void onRefresh() {
        frag.notifyParentRefresh();
    }

    @Override
    public void onLoadMore() {
        LogUtils.logError(getClass().getSimpleName(), "onLoadMore()");
        frag.notifyParentLoadMore();
    }

}
