/*
 * Forwards each message to a MyImageView that it holds only weakly. Pending messages therefore do
 * not keep the view alive, and they are dropped once the view has been collected.
 */
package com.rennenex.ngjspp.ui;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class MyImageViewHandler extends Handler {
    WeakReference<MyImageView> imageViewRef;

    public MyImageViewHandler(MyImageView imageView){
        this.imageViewRef = new WeakReference<MyImageView>(imageView);
    }

    @Override
    public void handleMessage(Message msg) {
        if(this.imageViewRef!=null && this.imageViewRef.get()!=null){
            this.imageViewRef.get().handleMessage(msg);
        }
    }
}
