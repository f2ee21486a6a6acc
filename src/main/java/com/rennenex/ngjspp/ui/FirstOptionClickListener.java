/*
 * Click handler that reports a clear, not a selection, to the option view's listener; that
 * listener must be set before any click.
 */
package com.rennenex.ngjspp.ui;

import android.view.View;

class FirstOptionClickListener implements View.OnClickListener {
    final MySelectOptionView selectOptionView;

    FirstOptionClickListener(MySelectOptionView view) {
        selectOptionView = view;
    }

    @Override
    public void onClick(View v) {
        selectOptionView.listener.onOptionCleared();
    }
}
