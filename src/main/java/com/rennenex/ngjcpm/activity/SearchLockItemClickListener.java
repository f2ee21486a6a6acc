/*
 * Opens BangLockActivity for the tapped search result and waits for its result under request code
 * 8193. The whole result map is passed as "lockinfo", and its "lockname" value is passed as
 * "lockbtname".
 */
package com.rennenex.ngjcpm.activity;

import android.content.Intent;

import com.rennenex.ngjcpm.ui.ValueListener;

import java.io.Serializable;

class SearchLockItemClickListener implements ValueListener {

    final SearchLockActivity activity;

    SearchLockItemClickListener(SearchLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onValueChange(int newValue) {
        int position = newValue;
        Intent intent = new Intent(activity.getApplication(), BangLockActivity.class);
        // Results added by SearchLockReceiver are HashMaps, which is what makes this Serializable
        // cast hold.
        intent.putExtra("lockinfo", (Serializable) activity.searchResults.get(position));
        intent.putExtra("lockbtname", (String) activity.searchResults.get(position).get("lockname"));
        activity.startActivityForResult(intent, 8193);
    }

}
