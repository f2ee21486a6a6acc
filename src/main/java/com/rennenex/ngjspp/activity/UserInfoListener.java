/*
 * Listens to the sex selector: a selection sends an update and hides the selector, and clearing
 * just hides it.
 */
package com.rennenex.ngjspp.activity;

import android.view.View;

import com.rennenex.ngjspp.ui.OptionSelectListener;

class UserInfoListener implements OptionSelectListener {
    final UserInfoActivity activity;

    UserInfoListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOptionCleared() {
        activity.sexSelector.setVisibility(View.GONE);
    }

    @Override
    public void onOptionSelected(int option) {
        // Options are sent shifted by one, so option 0 sends 1.
        activity.sendSexUpdate(option + 1);

        activity.sexSelector.setVisibility(View.GONE);
    }
}
