/*
 * Runs an Alipay PayTask on the activity's payOrderParam and hands the raw result string to the
 * activity's handler7.
 */
package com.rennenex.ngjspp.activity;

import android.os.Message;

class AlipayRunnable implements Runnable {

	final PayMentDetailActivity activity;
	AlipayRunnable(PayMentDetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
        com.alipay.sdk.app.PayTask alipay = new com.alipay.sdk.app.PayTask(activity);
        // 调用支付接口，获取支付结果
        String result = alipay.pay(activity.payOrderParam);

        // The result is sent as message what 1, the code PayResultHandler parses as an Alipay
        // result, with the raw string in obj.
        Message msg = new Message();
        msg.what = 1;
        msg.obj = result;
        // Sending through handler7 delivers the result on the thread that owns that handler, not
        // the thread running this Runnable.
        activity.handler7.sendMessage(msg);
    }
}
