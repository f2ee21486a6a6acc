/*
 * DialogMarker callback for ChangeUserInfoActivity. It empties the text field whose right-hand
 * drawable was clicked, and the view passed in must be an EditText for the cast to work.
 */
package com.rennenex.ngjspp.activity;

import android.view.View;
import android.widget.EditText;

import com.rennenex.ngjspp.ui.DialogMarker;

/**
 * 修改用户信息页使用的DialogMarker实现
 */
class ChangeUserInfoListener implements DialogMarker {

    final ChangeUserInfoActivity activity;

    ChangeUserInfoListener(ChangeUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDrawableRightClick(View view) {
        ((EditText) view).setText("");
    }
}
