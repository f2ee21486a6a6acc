/*
 * Completes the dismissal of ClassicShareDialog once its slide-out animation has finished.
 */
package com.rennenex.ngjcpm.onekeyshare.theme.classic;

import android.view.View;
import android.view.animation.Animation;

class HideAnimationListener implements Animation.AnimationListener {
    final ClassicShareDialog owner;

    HideAnimationListener(ClassicShareDialog owner) {
        this.owner = owner;
    }

    public void onAnimationEnd(Animation animation) {
        // Hidden first, so the panel stays off screen and does not flash back into place before
        // finish runs.
        owner.rootLayout.setVisibility(View.GONE);
        owner.finish();
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}
