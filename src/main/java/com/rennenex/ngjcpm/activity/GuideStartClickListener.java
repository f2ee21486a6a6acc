/*
 * Start-button handler for guide pages. It opens home when the service helper has saved login
 * info, and otherwise calls onSessionExpired on the guide activity.
 */
package com.rennenex.ngjcpm.activity;

import android.view.View;

class GuideStartClickListener implements android.view.View.OnClickListener {

    GuideStartClickListener(GuidePagerAdapter guidepageradapter) {
        this.adapter = guidepageradapter;
    }

    @Override
    public void onClick(View view) {
        if (adapter.activity.getServiceHelper().hasLoginInfo()) {
            adapter.activity.openHome();
        } else {
            adapter.activity.onSessionExpired();
        }
    }

    final GuidePagerAdapter adapter;

}
