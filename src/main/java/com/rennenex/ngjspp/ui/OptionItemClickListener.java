/*
 * Click handler bound to one option position; each click reports that fixed index to the option
 * view's listener as a selection.
 */
package com.rennenex.ngjspp.ui;

import android.view.View;

class OptionItemClickListener implements View.OnClickListener {
    final MySelectOptionView optionView;
    final int index;

    OptionItemClickListener(MySelectOptionView selectOptionView, int value) {
        optionView = selectOptionView;
        index = value;
    }

    @Override
    public void onClick(View v) {
        optionView.listener.onOptionSelected(index);
    }
}
