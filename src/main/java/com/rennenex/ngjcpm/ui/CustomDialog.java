/*
 * Exposes the Dialog constructor that takes a theme resource and adds nothing else.
 */
package com.rennenex.ngjcpm.ui;

import android.app.Dialog;
import android.content.Context;

public class CustomDialog extends Dialog {

	public CustomDialog(Context context, int theme) {
		super(context, theme);
	}
}
