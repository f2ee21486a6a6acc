/*
 * Handler that forwards each message to a MySmartImageView held only through a weak reference, so
 * pending messages do not keep the view alive.
 */
package com.rennenex.ngjspp.ui;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class ImageViewHandler extends Handler {

    WeakReference<MySmartImageView> viewRef;

    public ImageViewHandler(MySmartImageView imageview) {
        viewRef = new WeakReference<>(imageview);
    }

    @Override
    public void handleMessage(Message msg) {
        // Once the view has been garbage collected, get returns null and the message is dropped.
        if (viewRef != null && viewRef.get() != null) {
            viewRef.get().handleMessage(msg);
        }
    }
}
