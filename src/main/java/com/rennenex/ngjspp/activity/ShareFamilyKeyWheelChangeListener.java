/*
 * Wheel change callback that sets the wheel's label to the text given at construction each time
 * the selected item changes.
 */
package com.rennenex.ngjspp.activity;

import com.rennenex.ngjspp.ui.widget.OnWheelChangedListener;
import com.rennenex.ngjspp.ui.widget.WheelView;

class ShareFamilyKeyWheelChangeListener implements OnWheelChangedListener {
    final ShareFamilyKeyActivity activity;
    final String label;

    ShareFamilyKeyWheelChangeListener(ShareFamilyKeyActivity activity, String label) {
        this.activity = activity;
        this.label = label;
    }

    @Override
    public void onChanged(WheelView paramWheelView, int paramInt1, int paramInt2) {
        // The label set is the constructor's label whatever the old and new indexes are.
        paramWheelView.setLabel((paramInt2 != 1) ? label : label);
    }
}
