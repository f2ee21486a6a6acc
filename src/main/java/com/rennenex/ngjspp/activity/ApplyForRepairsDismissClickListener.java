/*
 * Click listener that closes the activity's pay dialog and nothing else, holding the activity only
 * for that.
 */
package com.rennenex.ngjspp.activity;

import android.view.View;

class ApplyForRepairsDismissClickListener implements View.OnClickListener {
    final ApplyForRepirsActivity activity;

    ApplyForRepairsDismissClickListener(ApplyForRepirsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.payDialog.dismiss();
    }
}
