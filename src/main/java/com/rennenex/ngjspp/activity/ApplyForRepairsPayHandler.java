/*
 * Handles payment outcomes on the handler's thread: message code 1 carries a raw payment result
 * string that is parsed into a status and shown as a toast, and code 2 toasts a check result;
 * other codes are ignored.
 */
package com.rennenex.ngjspp.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.rennenex.ngjspp.global.PayResult;

class ApplyForRepairsPayHandler extends Handler {
    final ApplyForRepirsActivity activity;

    ApplyForRepairsPayHandler(ApplyForRepirsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {

            case 1: {
                // msg.obj must be the String result, as posted by the pay runnable; any other type
                // fails the cast.
                PayResult payResult = new PayResult((String) msg.obj);

                String resultStatus = payResult.resultStatus;

                if (TextUtils.equals(resultStatus, "9000")) {
                    Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT)
                            .show();

                    // Only status 9000 sets result code 100 and closes the activity; 8000 and all
                    // other statuses keep it open.
                    activity.setResult(100);
                    activity.finish();

                } else {
                    if (TextUtils.equals(resultStatus, "8000")) {
                        Toast.makeText(activity, "支付结果确认中", Toast.LENGTH_SHORT)
                                .show();

                    } else {
                        Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT)
                                .show();

                    }
                }
                break;
            }

            case 2: {
                Toast.makeText(activity, "检查结果为：" + msg.obj,
                        Toast.LENGTH_SHORT).show();
                break;
            }

            default:
                break;
        }
    }
}
