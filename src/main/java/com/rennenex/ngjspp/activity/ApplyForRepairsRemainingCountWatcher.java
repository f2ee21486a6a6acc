/*
 * Keeps the remaining-count label under the description field up to date as the user types.
 */
package com.rennenex.ngjspp.activity;

import android.text.Editable;
import android.text.TextWatcher;

class ApplyForRepairsRemainingCountWatcher implements TextWatcher {
    final ApplyForRepirsActivity activity;

    ApplyForRepairsRemainingCountWatcher(ApplyForRepirsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
        // number of characters that may still be entered
        activity.lengthText.setText(String.valueOf(249 - activity.descriptionEdit.length()));
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
}
