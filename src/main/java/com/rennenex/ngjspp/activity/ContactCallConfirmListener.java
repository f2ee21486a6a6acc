/*
 * Positive-button handler for the call confirmation dialog. It closes the dialog and then dials
 * the stored number through FileUtils.callPhone, using the application context.
 */
package com.rennenex.ngjspp.activity;

import android.content.DialogInterface;

import com.rennenex.ngjspp.global.FileUtils;

/**
 * 拨号确认监听器
 * 处理用户确认拨打电话的点击事件
 */
class ContactCallConfirmListener implements DialogInterface.OnClickListener {

    /**
     * Holds the mobile number passed to the constructor; this is what gets dialled.
     */
    final String message;
    final ContactPropertyListActivity activity;

    ContactCallConfirmListener(ContactPropertyListActivity activity, String mobileNumber) {
        this.activity = activity;
        this.message = mobileNumber;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        FileUtils.callPhone(activity.getApplicationContext(), message);
    }
}
