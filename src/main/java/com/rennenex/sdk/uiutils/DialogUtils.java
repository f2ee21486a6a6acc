/*
 * Builds and shows alert dialogs that cannot be cancelled, and links their buttons to
 * ActionCallback through the package's click listeners, or to FinishActivityListener when the
 * activity should close.
 */
package com.rennenex.sdk.uiutils;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;

public class DialogUtils {
	public static void showConfirmDialog(Context context, String title, String message
			, String positiveButtonText, ActionCallback positiveButtonCallback
			, String negativeButtonText, ActionCallback negativeButtonCallback) {
		// An empty or null message falls back to a fixed default text, and an empty or null title
		// becomes "".
		if (TextUtils.isEmpty(message))
			message = "获取数据失败";
		if (TextUtils.isEmpty(title))
			title = "";
		AlertDialog.Builder builder= new AlertDialog.Builder(context)
				.setMessage(message)
				.setCancelable(false)
				.setTitle(title);
		builder.setCancelable(false);
		builder.setPositiveButton(positiveButtonText, new PositiveClickListener(positiveButtonCallback));
		// The negative button is added only when its text is non-empty, while the positive button
		// is always added.
		if (!TextUtils.isEmpty(negativeButtonText)) {
			builder.setNegativeButton(negativeButtonText, new NegativeClickListener(negativeButtonCallback));
		}
		AlertDialog dialog = builder.create();
		dialog.show();
	}
	
	/**
	 * With finishActivity true, context must be an Activity, because the listener casts it before
	 * calling finish.
	 */
	public static void showMessageDialog(Context context, String message, boolean finishActivity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context)
			.setMessage(message)
			.setCancelable(false);
		if (finishActivity) {
			builder.setPositiveButton("确定", new FinishActivityListener(context));
		}
		else {
			// A null listener still lets the button close the dialog, since AlertDialog buttons
			// dismiss it on click.
			builder.setPositiveButton("确定", null);
		}
		AlertDialog dialog = builder.create();
		dialog.show();
	}
}
