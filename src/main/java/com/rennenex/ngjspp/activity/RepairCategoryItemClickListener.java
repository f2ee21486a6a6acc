/*
 * Handles a pick in the repair category dialog: it closes the dialog, stores the chosen category,
 * lists that category's services and shows its name.
 */
package com.rennenex.ngjspp.activity;

import android.view.View;
import android.widget.AdapterView;

class RepairCategoryItemClickListener implements AdapterView.OnItemClickListener {
    final ApplyForRepirsActivity activity;

    RepairCategoryItemClickListener(ApplyForRepirsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.typeDialog.dismiss();

        // a different category invalidates the chosen service
        if (activity.selectedTypeId != activity.typeList.get(position).id) {
            activity.serviceText.setText(null);
            activity.selectedServiceId = -1;
        }

        activity.selectedTypeId = activity.typeList.get(position).id;

        activity.showServiceList(activity.selectedTypeId);
        activity.typeText.setText(activity.typeList.get(position).name);
    }
}
