/*
 * Feeds each animation frame into the owning refreshable view: the animated value is read as an
 * Integer offset and applied to the target view through setRefreshOffset.
 */
package com.rennenex.ngjspp.ui;

import android.animation.ValueAnimator;
import android.view.View;

class RefreshAnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final RefreshableView owner;
    final View target;

    RefreshAnimationUpdateListener(RefreshableView view, View v) {
        owner = view;
        target = v;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        Object value = animator.getAnimatedValue();
        // Frames with no animated value are skipped; a value that is not an Integer would fail the
        // cast, so the animator must produce ints.
        if (value != null) {
            owner.setRefreshOffset(target, (Integer) value);
        }
    }
}
