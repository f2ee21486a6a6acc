/*
 * Bottom-dialog touch callback that closes the repair category dialog and changes no selection.
 */
package com.rennenex.ngjspp.activity;

import com.rennenex.ngjspp.ui.BottomDialogTouchListener;

class RepairCategoryPopupDismisser implements BottomDialogTouchListener {
    final ApplyForRepirsActivity activity;

    RepairCategoryPopupDismisser(ApplyForRepirsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTouched() {
        activity.typeDialog.dismiss();
    }
}
