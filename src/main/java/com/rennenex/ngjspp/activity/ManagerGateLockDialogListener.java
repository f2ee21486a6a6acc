/*
 * Logs a verbose entry when the gate-lock bottom dialog reports a touch outside. Nothing else
 * happens and the dialog is not closed here.
 */
package com.rennenex.ngjspp.activity;

import com.rennenex.ngjspp.ui.BottomDialogTouchListener;
import com.rennenex.sdk.utils.LogUtils;

class ManagerGateLockDialogListener implements BottomDialogTouchListener {

	final ManagerGateLockActivity activity;
	ManagerGateLockDialogListener(ManagerGateLockActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onTouched() {
		LogUtils.logVerbose("operationDialog", "touchOutSide");
	}
}
