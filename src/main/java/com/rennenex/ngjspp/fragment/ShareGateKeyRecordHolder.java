/*
 * Loading-state view for the shared gate-key record list. When content is ready, it updates the
 * status helper and asks the activity to refresh the open records.
 */
package com.rennenex.ngjspp.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.rennenex.ngjspp.ui.LoadingStateView;

class ShareGateKeyRecordHolder extends LoadingStateView{
	
	final ShareGateKeyRecordFragment fragment;

	ShareGateKeyRecordHolder(ShareGateKeyRecordFragment f, Context context,ViewGroup contentView, View emptyContentView) {
		super(context, contentView, emptyContentView);
		fragment=f;
	}

	@Override
	public void onContentReady(){
		// Nothing runs once the activity is finishing.
		if(!fragment.activity.isFinishing()){
			// Without a status helper, only the state update is skipped, and the refresh still
			// happens.
			if(null != fragment.statusHelper){
			     fragment.statusHelper.showState(1, 3, 1, true);
			}
			fragment.activity.refreshOpenRecords();
		}
		
	}

	@Override
	public void onRetry(){
		
	}

}
