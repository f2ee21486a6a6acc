/*
 * Clear-field handler: a tap on the right-hand drawable empties the tapped view's text. The view
 * must be an EditText, or the cast throws.
 */
package com.rennenex.ngjcpm.activity;

import android.view.View;
import android.widget.EditText;

import com.rennenex.ngjcpm.ui.Marker;

class ChangeUserInfoListener implements Marker {

    ChangeUserInfoListener(ChangeUserInfoActivity changeuserinfoactivity) {
        activity = changeuserinfoactivity;
    }

    final ChangeUserInfoActivity activity;

    @Override
    public void onDrawableRightClick(View view) {
        ((EditText) view).setText("");
    }

}
