/*
 * Worker thread that stores the image path for uploadIndex - 1 in pendingImagePath. It then sends
 * the empty message 8195 to handler3 so the activity can continue.
 */
package com.rennenex.ngjspp.activity;

/**
 * 图片处理线程
 * 在后台线程中取得图片路径后通知处理器
 */
class FeedBackUploadThread extends Thread {
    final FeedBackActivity activity;

    FeedBackUploadThread(FeedBackActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.pendingImagePath = activity.getImagePath(activity.uploadIndex - 1);
        activity.handler3.sendEmptyMessage(8195);
    }
}
