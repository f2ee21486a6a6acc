/*
 * Dialog button handler that only dismisses the dialog. The activity reference it keeps is not
 * read by onClick.
 */
package com.rennenex.ngjspp.activity;

import android.content.DialogInterface;

/**
 * 对话框关闭监听器
 * 点击后关闭对话框
 */
class ContactDialogDismissListener implements DialogInterface.OnClickListener {
    final ContactPropertyListActivity activity;

    ContactDialogDismissListener(ContactPropertyListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
