/*
 * Touch-outside callback for a BangLock dialog whose handler is empty, so touches outside the
 * dialog run no code here.
 */
package com.rennenex.ngjcpm.activity;

import com.rennenex.ngjcpm.ui.DialogTouchListener;

class BangLockDialogListener implements DialogTouchListener {

    BangLockDialogListener(BangLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTouchOutside() {
    }

    final BangLockActivity activity;

}
