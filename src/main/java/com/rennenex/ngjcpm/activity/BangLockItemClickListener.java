/*
 * Handles a tap in the lock list. It stores the tapped entry as selectedLock, shows its lxhname in
 * typeNameText, copies its lxhid into startTime and closes lockDialog.
 */
package com.rennenex.ngjcpm.activity;

import android.view.View;
import android.widget.AdapterView;

import com.rennenex.ngjcpm.cmd.resp.metadata.CmdRespMetadata_lockxhinfo;

class BangLockItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    BangLockItemClickListener(BangLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        // The position indexes lockList directly, so the list must still match what the adapter
        // showed.
        activity.selectedLock = (CmdRespMetadata_lockxhinfo) activity.lockList.get(i);
        activity.typeNameText.setText(String.valueOf(activity.selectedLock.lxhname));
        activity.startTime = activity.selectedLock.lxhid;
        activity.lockDialog.dismiss();
    }

    final BangLockActivity activity;

}
