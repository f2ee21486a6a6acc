/*
 * Runs the activity's payInfo through PayTask.pay, which blocks until payment ends, and posts the
 * result string to the activity's pay handler as message code 1.
 */
package com.rennenex.ngjspp.activity;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

class ApplyForRepairsPayRunnable implements Runnable {
    final ApplyForRepirsActivity activity;

    ApplyForRepairsPayRunnable(ApplyForRepirsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        PayTask alipay = new PayTask(
                activity);
        String result = alipay.pay(activity.payInfo);

        Message msg = new Message();
        msg.what = 1;
        msg.obj = result;
        activity.payHandler.sendMessage(msg);
    }
}
