/*
 * Lets the waiting icon dismiss its LoadingDialog only while state is 0; any other state leaves
 * the dialog showing.
 */
package com.rennenex.ngjspp.ui;

import android.view.View;

class LoadingCancelClickListener implements View.OnClickListener {
    final LoadingDialog owner;

    LoadingCancelClickListener(LoadingDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.state == 0) {
            owner.dismiss();
        }
    }
}
