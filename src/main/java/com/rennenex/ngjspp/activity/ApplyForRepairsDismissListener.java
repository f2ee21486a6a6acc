/*
 * Click listener that closes the activity's success dialog; the pay dialog is left open.
 */
package com.rennenex.ngjspp.activity;

import android.view.View;

class ApplyForRepairsDismissListener implements View.OnClickListener {
    final ApplyForRepirsActivity activity;

    ApplyForRepairsDismissListener(ApplyForRepirsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.successDialog.dismiss();
    }
}
