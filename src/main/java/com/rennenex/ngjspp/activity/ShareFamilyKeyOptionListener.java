/*
 * Applies the chosen authorization option on the share-family-key screen: it writes the option's
 * text into authView, hides the option panel and sets keyType and openCount from the option's
 * position. Clearing the choice only hides the panel and leaves keyType and openCount unchanged.
 */
package com.rennenex.ngjspp.activity;

import android.view.View;

import com.rennenex.ngjspp.ui.OptionSelectListener;

class ShareFamilyKeyOptionListener implements OptionSelectListener {
    final ShareFamilyKeyActivity activity;
    final String[] options;

    ShareFamilyKeyOptionListener(ShareFamilyKeyActivity activity, String[] options) {
        this.activity = activity;
        // options is indexed by the selected position, so it must be in the same order as the
        // choices shown.
        this.options = options;
    }

    @Override
    public void onOptionCleared() {
        activity.authOptionView.setVisibility(View.GONE);
    }

    @Override
    public void onOptionSelected(int paramInt) {
        activity.authView.setText(options[paramInt]);
        activity.authOptionView.setVisibility(View.GONE);

        // Position 0 gives keyType 0 with openCount 0, position 1 gives keyType 0 with openCount
        // 1, and any other position, such as 2, gives keyType 1 with openCount 0.
        if (paramInt == 0) {
            activity.keyType = 0;
            activity.openCount = 0;
        } else if (paramInt == 1) {
            activity.keyType = 0;
            activity.openCount = 1;
        } else {
            activity.keyType = 1;
            activity.openCount = 0;
        }
    }
}
