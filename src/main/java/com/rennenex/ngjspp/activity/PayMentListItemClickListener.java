/*
 * Opens the payment detail screen for a tapped row of the payment list, passing the activity's
 * wuyeId, wuyeName and the row's payment record, and waits for a result.
 */
package com.rennenex.ngjspp.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

class PayMentListItemClickListener implements AdapterView.OnItemClickListener {
    final PayMentListActivity activity;

    PayMentListItemClickListener(PayMentListActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onItemClick(AdapterView<?> paramAdapterView, View paramView,
                            int paramInt, long paramLong) {
        // Position 0 is ignored and later positions map to paymentList at position minus one, so
        // tapping position 3 sends paymentList.get(2).
        if (paramInt > 0) {
            Intent intent = new Intent(activity, PayMentDetailActivity.class);
            intent.putExtra("wuyeid", activity.wuyeId);
            intent.putExtra("wuyename", activity.wuyeName);
            intent.putExtra("djfyinfo",
                    (Serializable) activity.paymentList.get(paramInt - 1));
            // Request code 131425 is what the list activity receives back with the detail screen's
            // result.
            activity.startActivityForResult(intent, 131425);
        }
    }
}
