/*
 * Loading-state view for the key message fragment: when its content is ready, it asks the host
 * ManagerFamilyKeyActivity to load key messages.
 */
package com.rennenex.ngjspp.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.rennenex.ngjspp.activity.ManagerFamilyKeyActivity;
import com.rennenex.ngjspp.ui.LoadingStateView;

class KeyFamilyLoadingTask extends LoadingStateView {
	final KeyMessageFragment fragment;
	
	KeyFamilyLoadingTask(KeyMessageFragment fragment,Context context, ViewGroup wrapper,
			View content) {
		super(context, wrapper, content);
		this.fragment=fragment;
	}

	@Override
	public void onContentReady() {
		// Skips the load while the host is finishing; the cast assumes the fragment sits in
		// ManagerFamilyKeyActivity.
		if(!this.fragment.getActivity().isFinishing()){
        	((ManagerFamilyKeyActivity)this.fragment.getActivity()).loadKeyMessage();
        }
	}

	@Override
	public void onRetry() {}
}
