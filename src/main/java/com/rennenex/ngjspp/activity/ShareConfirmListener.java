/*
 * Dialog confirm handler that dismisses the dialog, then passes the string given at construction
 * to FileUtils.callPhone with the application context.
 */
package com.rennenex.ngjspp.activity;

import android.content.DialogInterface;

import com.rennenex.ngjspp.global.FileUtils;

class ShareConfirmListener implements DialogInterface.OnClickListener {
  ShareConfirmListener(AboutUsActivity activity, String url) {
    this.activity = activity;
    this.message = url;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    FileUtils.callPhone(activity.getApplicationContext(), this.message);
  }

  final AboutUsActivity activity;
  final String message;
}
