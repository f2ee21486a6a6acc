/*
 * Closes the dialog whose button was pressed; the click reads nothing from the activity it was
 * built with.
 */
package com.rennenex.ngjcpm.activity;

import android.content.DialogInterface;

class AboutUsDismissListener implements DialogInterface.OnClickListener {

    final AboutUsActivity activity;

    AboutUsDismissListener(AboutUsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
