/*
 * Scroll callback that keeps the share-family-key activity's isSelected flag true while a wheel
 * scrolls and false once it stops.
 */
package com.rennenex.ngjspp.activity;

import com.rennenex.ngjspp.ui.widget.OnWheelScrollListener;
import com.rennenex.ngjspp.ui.widget.WheelView;

class ShareFamilyKeyWheelListener implements OnWheelScrollListener {
    final ShareFamilyKeyActivity activity;

    ShareFamilyKeyWheelListener(ShareFamilyKeyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollingStarted(WheelView paramWheelView) {
        activity.isSelected = true;
    }

    @Override
    public void onScrollingFinished(WheelView paramWheelView) {
        // When scrolling ends isSelected becomes false, and isPending ends false because its last
        // assignment sets it so.
        activity.isSelected = false;
        activity.isPending = true;
        activity.isPending = false;
    }
}
