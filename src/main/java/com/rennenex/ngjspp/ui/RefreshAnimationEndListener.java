/*
 * Animator listener that, after running the base behaviour, sets the owning refreshable view's
 * refresh state to 33 when the animation ends.
 */
package com.rennenex.ngjspp.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class RefreshAnimationEndListener extends AnimatorListenerAdapter {
    final RefreshableView owner;

    RefreshAnimationEndListener(RefreshableView view) {
        owner = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        owner.setRefreshState(33);
    }
}
