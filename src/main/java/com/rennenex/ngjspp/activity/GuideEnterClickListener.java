/*
 * Click handler for a guide page's enter button. It calls GuideActivity.goToMain when the service
 * manager reports a logged-in user, and onUnlockRequest otherwise.
 */
package com.rennenex.ngjspp.activity;

import android.view.View;

/**
 * 引导页按钮点击监听器
 */
class GuideEnterClickListener implements View.OnClickListener {
    final GuidePagerAdapter adapter;

    GuideEnterClickListener(GuidePagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        if (adapter.activity.getServiceManager().isLoggedIn()) {
            adapter.activity.goToMain();
        } else {
            adapter.activity.onUnlockRequest();
        }
    }
}
