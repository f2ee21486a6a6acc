/*
 * Bottom-dialog touch callback for the family key share screen; touching the dialog does nothing.
 */
package com.rennenex.ngjspp.activity;

import com.rennenex.ngjspp.ui.BottomDialogTouchListener;

class ShareFamilyKeyCallback implements BottomDialogTouchListener {
    final ShareFamilyKeyActivity activity;

    ShareFamilyKeyCallback(ShareFamilyKeyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTouched() {


    }
}
