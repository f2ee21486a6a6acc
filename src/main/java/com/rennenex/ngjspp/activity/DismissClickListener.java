/*
 * Dialog button handler whose only action is to dismiss the dialog it was clicked in.
 */
package com.rennenex.ngjspp.activity;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
  DismissClickListener(AboutUsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }

  final AboutUsActivity activity;
}
