/*
 * Loading-state view for the message list. When content is ready, it asks the main activity to
 * refresh messages and then sets the load-more helper's state.
 */
package com.rennenex.ngjspp.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.rennenex.ngjspp.ui.LoadingStateView;

class MessageFragmentHolder extends LoadingStateView {
	
	final MessageFragment fragment;

	MessageFragmentHolder(MessageFragment f, Context context,
			ViewGroup contentView, View emptyContentView) {
		super(context, contentView, emptyContentView);
		fragment=f;
	}

	@Override
	public void onContentReady() {
		fragment.mainActivity.refreshMessages();
		// The helper is checked because it may be null, and in that case only the state update is
		// skipped.
		if(null != fragment.loadMoreHelper)
		    fragment.loadMoreHelper.showState(1, 3, 0, true);
        
	}

	@Override
	public void onRetry() {
		
	}

}
