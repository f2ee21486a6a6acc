// Stand-in for Alipay's com.alipay.sdk.app.PayTask (no registry serves a fitting one): no Alipay here, so every
// payment ends unpaid (cancelled), unless a test has set the next answer with setNextResult.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    /** Alipay's answer for a payment the user cancelled. */
    public static final String NOT_PAID = "resultStatus={6001};memo={操作已经取消。};result={}";

    private static String nextResult;

    /** The real one shows its pages over activity; there are none here. */
    public PayTask(Activity activity) {
    }

    /** For tests only: the next pay() answers result instead of NOT_PAID. */
    public static synchronized void setNextResult(String result) {
        nextResult = result;
    }

    private static synchronized String takeNextResult() {
        String result = nextResult;
        nextResult = null;
        return result;
    }

    /** Pays the order described by orderInfo; answers in Alipay's result format. */
    public String pay(String orderInfo) {
        String result = takeNextResult();
        return result != null ? result : NOT_PAID;
    }
}
