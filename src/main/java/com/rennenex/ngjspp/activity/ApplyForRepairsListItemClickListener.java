/*
 * Opens the repair detail screen for a tapped list row, passing the activity's wuyeId as "wuyeid"
 * and the item's id as "dataid".
 */
package com.rennenex.ngjspp.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class ApplyForRepairsListItemClickListener implements AdapterView.OnItemClickListener {
    final ApplyForRepairsListActivity activity;

    ApplyForRepairsListItemClickListener(ApplyForRepairsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position 0 is the list header
        if (position > 0) {
            Intent intent = new Intent(activity, ApplyForRepairsDetail.class);
            intent.putExtra("wuyeid", activity.wuyeId);
            // Rows are shifted by the header, so a tap at position 3 reads items.get(2).
            intent.putExtra("dataid", activity.items.get(position - 1).id);
            activity.startActivity(intent);
        }
    }
}
