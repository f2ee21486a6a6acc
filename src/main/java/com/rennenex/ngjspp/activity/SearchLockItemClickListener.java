/*
 * Opens the lock binding screen for a tapped entry in the scanned-lock list, sending that entry's
 * map under the lockinfo extra with request code 8193, the same code the saved-lock bind listener
 * uses.
 */
package com.rennenex.ngjspp.activity;

import android.content.Intent;

import com.rennenex.ngjspp.ui.OnItemSelectedListener;

import java.io.Serializable;

/**
 * 锁列表点击事件
 */
class SearchLockItemClickListener implements OnItemSelectedListener {
    final SearchLockActivity activity;

    SearchLockItemClickListener(SearchLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(int position) {
        Intent intent = new Intent(
                activity.getApplication(),
                BangLockActivity.class);

        // position indexes gridOneData directly, so the tapped grid must list the entries in
        // gridOneData's order.
        intent.putExtra("lockinfo",
                (Serializable) activity.gridOneData.get(position));
        activity.startActivityForResult(intent,
                8193);
    }
}
