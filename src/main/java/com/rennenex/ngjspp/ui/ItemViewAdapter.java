/*
 * Adapter contract: createView builds an item view, bindView fills it for a position, and
 * isEnabledAt reports whether a position is enabled.
 */
package com.rennenex.ngjspp.ui;

import android.view.View;

public interface ItemViewAdapter {
    View createView();

    void bindView(View view, int i);

    boolean isEnabledAt(int index);
}
