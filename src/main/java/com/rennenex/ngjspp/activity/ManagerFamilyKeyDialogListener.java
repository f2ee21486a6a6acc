/*
 * Writes a verbose log entry when the family-key bottom dialog reports a touch outside. It changes
 * no state and leaves the dialog open.
 */
package com.rennenex.ngjspp.activity;

import com.rennenex.ngjspp.ui.BottomDialogTouchListener;
import com.rennenex.sdk.utils.LogUtils;

class ManagerFamilyKeyDialogListener implements BottomDialogTouchListener {

	final ManagerFamilyKeyActivity activity;
	ManagerFamilyKeyDialogListener(ManagerFamilyKeyActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onTouched() {
		LogUtils.logVerbose("operationDialog", "touchOutSide");
	}
}
