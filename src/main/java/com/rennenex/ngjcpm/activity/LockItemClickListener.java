/*
 * Item click listener for ManagerGateLockActivity's lock list. It reads the lockid of the clicked
 * entry from lockList by position and passes it as the "lockid" extra to GateLockMessageActivity.
 * It starts that activity with request code 100 so the result returns to the list.
 */
package com.rennenex.ngjcpm.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.rennenex.ngjcpm.cmd.resp.metadata.CmdRespMetadata_locksinfo;

/**
 * 锁列表item点击事件<br>
 *
 */
class LockItemClickListener implements AdapterView.OnItemClickListener{

    final ManagerGateLockActivity activity;

    LockItemClickListener(ManagerGateLockActivity managerGateLockActivity) {
        activity = managerGateLockActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(activity, GateLockMessageActivity.class);
        intent.putExtra("lockid", ((CmdRespMetadata_locksinfo) activity.lockList.get(position)).lockid);
        activity.startActivityForResult(intent, 100);
    }
}
