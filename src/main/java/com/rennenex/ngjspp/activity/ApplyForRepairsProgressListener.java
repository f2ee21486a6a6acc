/*
 * Listens to the photo option view: clearing the option hides that view, while a selection is
 * passed to the activity's onPhotoSourceSelected without hiding the view here.
 */
package com.rennenex.ngjspp.activity;

import android.view.View;

import com.rennenex.ngjspp.ui.OptionSelectListener;

class ApplyForRepairsProgressListener implements OptionSelectListener {
    final ApplyForRepirsActivity activity;

    ApplyForRepairsProgressListener(ApplyForRepirsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOptionCleared() {
        activity.photoOptionView.setVisibility(View.GONE);
    }

    @Override
    public void onOptionSelected(int option) {
        activity.onPhotoSourceSelected(option);
    }

}
