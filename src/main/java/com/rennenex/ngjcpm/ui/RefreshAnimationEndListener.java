/*
 * Animator listener bound to one RefreshableView; on animation end it first runs the adapter's
 * default handling, then sets the owner's refresh state to the code 33.
 */
package com.rennenex.ngjcpm.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.rennenex.ngjspp.ui.RefreshableView;

/**
 * <p>Updates the refresh state when the animation ends
 */
class RefreshAnimationEndListener extends AnimatorListenerAdapter{

	final RefreshableView owner;
	
	RefreshAnimationEndListener(final RefreshableView o){
		super();
		this.owner = o;
	}
	
	@Override
	public void onAnimationEnd(Animator animation) {
		super.onAnimationEnd(animation);
		owner.setRefreshState(33);
	}
}
