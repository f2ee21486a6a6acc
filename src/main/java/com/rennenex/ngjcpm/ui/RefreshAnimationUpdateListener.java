/*
 * On each animator frame, reads the animated value as an Integer and hands it, with the stored
 * target view, to the owner's setRefreshOffset.
 */
package com.rennenex.ngjcpm.ui;

import android.animation.ValueAnimator;
import android.view.View;

import com.rennenex.ngjspp.ui.RefreshableView;

/**
 * <p>Handles the animation for refresh indicator
 */
class RefreshAnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener{

	final RefreshableView owner;
	final View target;
	
	RefreshAnimationUpdateListener(final RefreshableView o, final View v) {
		super();
		this.owner = o;
		this.target = v;
	}
	
	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		
		// The cast needs an integer-valued animator such as ValueAnimator.ofInt; a Float value
		// would throw ClassCastException.
		Integer value = (Integer) animation.getAnimatedValue();
		// A null value skips that frame.
		if(value!=null){
			owner.setRefreshOffset(target, value);
		}
	}
}
