/*
 * Shows the outcome of payment messages posted to the payment screen.
 */
package com.rennenex.ngjspp.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.rennenex.ngjspp.global.PayResult;

class PayResultHandler extends Handler {

	final PayMentDetailActivity activity;
	PayResultHandler(PayMentDetailActivity activity) {
		super();
		this.activity = activity;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void handleMessage(Message msg) {
        switch (msg.what) {
           case 1: {
               // For message 1, the obj string is parsed by PayResult and its resultStatus is
               // read.
               String resultStatus = new PayResult((String) msg.obj).resultStatus;
  			   // 判断resultStatus 为9000则代表支付成功
   			   if (TextUtils.equals(resultStatus, "9000")) {
   				   // On "9000" it toasts success, sets result code 100 and closes the screen.
   				   Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
   				   activity.setResult(100);
   		           activity.finish();
   			   } else if(TextUtils.equals(resultStatus, "8000")) {
   				   // On "8000" it only toasts a pending message and leaves the screen open. Any
   				   // other status, including null, toasts failure.
   				   Toast.makeText(activity, "支付结果确认中", Toast.LENGTH_SHORT).show();
   			   } else {
   				   Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
   			   }
               break;
           }
           case 2: {
               // Message 2 shows the check result from obj as a short toast.
               Toast.makeText(activity, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
               break;
           }
           default:
               break;
        }
	}
}
