package com.rennenex.ngjcpm.ui;

import android.os.Handler;
import android.os.Message;

class OwnerMessageHandler extends Handler{

	final OwnerDialog owner;
	
	OwnerMessageHandler(final OwnerDialog o) {
		super();
		owner = o;
	}

	@Override
	public void handleMessage(Message msg) {
		OwnerDialog.processMessage(owner, msg);
	}
}
