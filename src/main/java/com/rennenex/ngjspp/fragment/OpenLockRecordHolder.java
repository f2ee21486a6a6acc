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
			if(null != fragment.statusHelper){
			     fragment.statusHelper.setLoadState(1, 3, 0, true);
			}
			fragment.activity.refreshOpenLockRecords();
		}
		
	}

	@Override
	public void onRetry(){
		
	}

}
