/*
 * Handles a tap on the photo preview by hiding the activity's preview layout and then playing the
 * activity's hide animation on it.
 */
package com.rennenex.ngjspp.activity;

import android.view.View;

import com.rennenex.ngjspp.adapter.PhotoClickCallback;

class ApplyForRepairsAnimationListener implements PhotoClickCallback {
    final ApplyForRepirsActivity activity;

    ApplyForRepairsAnimationListener(ApplyForRepirsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPhotoClick() {
        activity.photoPreviewLayout.setVisibility(View.GONE);
        activity.photoPreviewLayout.startAnimation(activity.hideAnimation);
    }
}
