/*
 * Click handler with the same effect as the first-option handler: any click reports a clear to the
 * option view's listener, not a selection.
 */
package com.rennenex.ngjspp.ui;

import android.view.View;

class SecondOptionClickListener implements View.OnClickListener {
    final MySelectOptionView selectOptionView;

    SecondOptionClickListener(MySelectOptionView view) {
        selectOptionView = view;
    }

    @Override
    public void onClick(View v) {
        selectOptionView.listener.onOptionCleared();
    }
}
