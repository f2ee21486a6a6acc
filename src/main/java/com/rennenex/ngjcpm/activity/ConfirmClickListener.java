/*
 * Dialog button listener for AboutUsActivity. It dismisses the dialog first, then places a call
 * through AppHelper using the application context. If the phone number is null or empty, it shows
 * a long toast instead of calling.
 */
package com.rennenex.ngjcpm.activity;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import com.rennenex.ngjcpm.global.AppHelper;
import com.rennenex.sdk.utils.CommonUtils;

// 确定拨打电话listener
class ConfirmClickListener implements DialogInterface.OnClickListener{

	final AboutUsActivity activity;
	final String phone;
	ConfirmClickListener(AboutUsActivity aboutUsActivity, String phone) {
		this.activity = aboutUsActivity;
		this.phone = phone;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (!TextUtils.isEmpty(phone)) {
			AppHelper.callPhone(activity.getApplicationContext(), phone);
		} else {
			CommonUtils.showToast(activity, "等待开放客服电话", Toast.LENGTH_LONG);
		}
	}
}
