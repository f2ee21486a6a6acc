/*
 * Handles a pick in the service dialog: it closes the dialog and takes the id, name and price of
 * the entry at that position in the filtered service list.
 */
package com.rennenex.ngjspp.activity;

import android.view.View;
import android.widget.AdapterView;

import com.rennenex.sdk.utils.CommonUtils;

class RepairTypeItemClickListener implements AdapterView.OnItemClickListener {
    final ApplyForRepirsActivity activity;

    RepairTypeItemClickListener(ApplyForRepirsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.serviceDialog.dismiss();

        activity.selectedServiceId = activity.filteredServiceList.get(position).id;
        activity.serviceText.setText(activity.filteredServiceList.get(position).name);

        activity.moneyText.setText(CommonUtils.formatNumber(activity.filteredServiceList.get(position).price, 0, 2, true));
        // Copies the text just formatted into moneyText, so this must stay after the line above.
        activity.bangView.setText(activity.moneyText.getText().toString());
    }
}
