/*
 * Handler that passes every message to its LoadingView owner's handleAnimationMessage. The
 * no-argument Handler constructor binds it to the constructing thread's Looper, so it must be
 * created on a thread that has one.
 */
package com.rennenex.ngjcpm.ui;

import android.os.Handler;
import android.os.Message;

class OwnerMessageHandler extends Handler{

	static final int ANIM_MESSAGE_BEGIN = 9252;
	static final int ANIM_MESSAGE_END = 9509;
	static final int DEFAULT_ANIM_INTERVAL = 150;

	static final int REFRESH_MESSAGE = 1350;
	static final int REFRESH_MESSAGE_INVERAL = 8995;

	final LoadingView owner;
	
	OwnerMessageHandler(final LoadingView o) {
		super();
		owner = o;
	}

	@Override
	public void handleMessage(Message msg) {
		owner.handleAnimationMessage(msg);
	}
}
