/*
 * Callback that BottomDialog calls for each touch event it receives.
 */
package com.rennenex.ngjcpm.ui;

public interface DialogTouchListener {

    public void onTouchOutside();
}
