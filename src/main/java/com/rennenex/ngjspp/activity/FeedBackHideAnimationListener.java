/*
 * Photo click callback that closes FeedBackActivity's photo viewer. It hides checkPhotoLayout and
 * then starts hideAnimation on that same view.
 */
package com.rennenex.ngjspp.activity;

import android.view.View;

/**
 * 隐藏图片展示框并播放隐藏动画
 */
class FeedBackHideAnimationListener implements com.rennenex.ngjspp.adapter.PhotoClickCallback {
    final FeedBackActivity activity;

    FeedBackHideAnimationListener(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPhotoClick() {
        activity.checkPhotoLayout.setVisibility(View.GONE);
        activity.checkPhotoLayout.startAnimation(activity.hideAnimation);
    }
}
