/*
 * Plain Dialog subclass that only passes a context and theme resource to Dialog.
 */
package com.rennenex.ngjspp.ui;

import android.app.Dialog;
import android.content.Context;

public class StyledDialog extends Dialog {
    public StyledDialog(Context context, int theme) {
        super(context, theme);
    }
}
