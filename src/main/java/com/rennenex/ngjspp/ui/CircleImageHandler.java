/*
 * Handler that forwards each message to a CircleImageView it holds only weakly, so pending
 * messages do not keep the view alive; once the view is collected, messages are dropped.
 */
package com.rennenex.ngjspp.ui;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class CircleImageHandler extends Handler {
    WeakReference<CircleImageView> viewRef;

    public CircleImageHandler(CircleImageView view) {
        this.viewRef = new WeakReference<>(view);
    }

    @Override
    public void handleMessage(Message msg) {
        if (viewRef != null && viewRef.get() != null) {
            viewRef.get().onHandlerMessage(msg);
        }
    }
}
