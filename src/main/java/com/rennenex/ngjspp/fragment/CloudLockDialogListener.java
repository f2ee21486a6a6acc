/*
 * Bottom-dialog touch listener that only writes a verbose "touchOutSide" log entry when touched
 * and changes no state.
 */
package com.rennenex.ngjspp.fragment;

import com.rennenex.ngjspp.ui.BottomDialogTouchListener;
import com.rennenex.sdk.utils.LogUtils;

class CloudLockDialogListener implements BottomDialogTouchListener{
	
	final CloudLockFragment fragment;
	
	CloudLockDialogListener(CloudLockFragment f){
		fragment=f;
	}

	@Override
	public void onTouched() {
		LogUtils.logVerbose("operationDialog", "touchOutSide");
	}
}
