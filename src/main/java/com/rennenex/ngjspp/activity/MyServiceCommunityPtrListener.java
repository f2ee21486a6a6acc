/*
 * Pull-to-refresh handler that requests the community list again when a pull starts.
 */
package com.rennenex.ngjspp.activity;

import android.view.View;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

class MyServiceCommunityPtrListener implements PtrHandler {

	final MyServiceCommunityActivity activity;
	MyServiceCommunityPtrListener(MyServiceCommunityActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onRefreshBegin(PtrFrameLayout frame) {
		activity.requestCommunityList();
	}

	@Override
	public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
		// A refresh is allowed only when the content is scrolled to the top. Otherwise the drag
		// scrolls the list as usual.
		return PtrDefaultHandler.checkContentCanBePulledDown(frame, content,
				header);
	}
}
