/*
 * Click listener that only sets the activity's hasSubmitted flag to true; it never resets it.
 */
package com.rennenex.ngjspp.activity;

import android.view.View;

class ApplyForRepairsFlagListener implements View.OnClickListener {
    final ApplyForRepirsActivity activity;

    ApplyForRepairsFlagListener(ApplyForRepirsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hasSubmitted = true;
    }
}
