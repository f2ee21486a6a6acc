/*
 * Touch callback from a bottom dialog on the share-family-key screen; onTouched does nothing, so a
 * reported touch changes no state.
 */
package com.rennenex.ngjspp.activity;

import com.rennenex.ngjspp.ui.BottomDialogTouchListener;

class ShareFamilyKeyEmptyListener implements BottomDialogTouchListener {
    final ShareFamilyKeyActivity activity;

    ShareFamilyKeyEmptyListener(ShareFamilyKeyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTouched() {

    }
}
