/*
 * A LinearLayout that claims every touch on itself, so touches on it do not pass to its parent.
 */
package com.rennenex.ngjcpm.onekeyshare.theme.classic;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.LinearLayout;

class ClickBlockLayout extends LinearLayout {
    final ClassicShareDialog owner;

    ClickBlockLayout(ClassicShareDialog owner, Context context) {
        super(context);
        this.owner = owner;
    }

    // 消费所有触摸事件
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true also takes taps that fall on no child.
        return true;
    }

}
