/*
 * Turns a plain view click into a DialogInterface callback by calling the builder's bottom
 * listener with the dialog and BUTTON_NEGATIVE. The listener is read from the builder on each
 * click, not when this object is created.
 */
package com.rennenex.ngjspp.ui;

import android.content.DialogInterface;
import android.view.View;

/**
 * 下按钮点击监听器
 */
class NegativeButtonListener implements View.OnClickListener {
    final BottomDialogBuilder builder;
    final StyledDialog dialog;

    NegativeButtonListener(BottomDialogBuilder builder, StyledDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        builder.bottomClickListener.onClick(this.dialog, DialogInterface.BUTTON_NEGATIVE);
    }
}
