/*
 * Loading-state view for the open-lock record list. When content is ready and the activity is not
 * finishing, it sets the status helper's state and asks the activity to load the lock logs.
 */
package com.rennenex.ngjspp.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.rennenex.ngjspp.ui.LoadingStateView;

class OpenLockRecordHolder extends LoadingStateView{
	
	final OpenLockRecordFragment fragment;

	OpenLockRecordHolder(OpenLockRecordFragment f, Context context,ViewGroup contentView, View emptyContentView) {
		super(context, contentView, emptyContentView);
		fragment=f;
	}

	@Override
	public void onContentReady(){
		if(!fragment.activity.isFinishing()){
			// A null status helper skips only the state update; the logs still load.
			if(null != fragment.statusHelper){
			     fragment.statusHelper.showState(1, 3, 0, true);
			}
			fragment.activity.loadLockLogs();
		}
		
	}

	@Override
	public void onRetry(){
		
	}

}
