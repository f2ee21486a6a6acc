/*
 * Turns a plain view click into a DialogInterface callback by calling the builder's top listener
 * with the dialog and BUTTON_POSITIVE. The listener is looked up on the builder on each click, not
 * captured when this object is created.
 */
package com.rennenex.ngjspp.ui;

import android.content.DialogInterface;
import android.view.View;

/**
 * 上按钮点击监听器
 */
class PositiveButtonListener implements View.OnClickListener {
    final BottomDialogBuilder builder;
    final StyledDialog dialog;

    PositiveButtonListener(BottomDialogBuilder builder, StyledDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        builder.topClickListener.onClick(this.dialog, DialogInterface.BUTTON_POSITIVE);

    }
}
