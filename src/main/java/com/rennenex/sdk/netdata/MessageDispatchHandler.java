/*
 * Forwards each message arriving on the dispatcher's looper thread to
 * FileDownloadDispatcher.handleRequest, holding the dispatcher only through a weak reference.
 */
package com.rennenex.sdk.netdata;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 消息分发处理器
 *
 */
class MessageDispatchHandler extends Handler {
	
	WeakReference<FileDownloadDispatcher> owner;
	
	public MessageDispatchHandler(FileDownloadDispatcher owner){
		
		this.owner = new WeakReference<FileDownloadDispatcher>(owner);
	}
	
	@Override
	public void handleMessage(Message msg){
		owner.get().handleRequest(msg);
	}
}
