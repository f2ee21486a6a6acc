/*
 * Click handler that closes the share-family-key screen's time dialog and changes nothing else.
 */
package com.rennenex.ngjspp.activity;

import android.view.View;

class ShareFamilyKeyCancelListener implements View.OnClickListener {
    final ShareFamilyKeyActivity activity;

    ShareFamilyKeyCancelListener(ShareFamilyKeyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.timeDialog.dismiss();
    }
}
