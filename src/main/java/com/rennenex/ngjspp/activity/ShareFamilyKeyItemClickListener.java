/*
 * Applies a choice from the option dialog: the chosen option's text goes into startView, its
 * position is kept as validType, and the dialog closes.
 */
package com.rennenex.ngjspp.activity;

import android.view.View;
import android.widget.AdapterView;

class ShareFamilyKeyItemClickListener implements AdapterView.OnItemClickListener {
    final ShareFamilyKeyActivity activity;

    ShareFamilyKeyItemClickListener(ShareFamilyKeyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> paramAdapterView,
                            View paramView, int paramInt,
                            long paramLong) {
        // paramInt indexes activity.options, so the list must show those options in the same order
        // for the text and validType to agree.
        activity.startView.setText(activity.options[paramInt]);
        activity.validType = paramInt;
        activity.optionDialog.dismiss();
    }
}
