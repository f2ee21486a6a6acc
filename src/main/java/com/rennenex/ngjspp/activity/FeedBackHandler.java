/*
 * Handler that passes only each message's what code to FeedBackActivity.handleUploadMessage. It
 * runs on the Looper of the thread that created it.
 */
package com.rennenex.ngjspp.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 反馈页消息处理器
 * 将收到的消息交给FeedBackActivity处理
 */
class FeedBackHandler extends Handler {
    final FeedBackActivity activity;

    FeedBackHandler(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.handleUploadMessage(msg.what);
    }
}
