/*
 * Receives pattern-lock results. When flag is false, the pattern string goes to onPatternComplete.
 * When flag is true in mode 0 or 1, the remaining count i is shown, for example i=2 gives
 * "手势错误,还剩余2次输入机会". At zero the text is hidden and requestPasswordLogin is called. In other modes
 * a true flag does nothing.
 */
package com.rennenex.ngjcpm.activity;

import android.view.View;

import com.takwolf.android.lock9.LockCallback;

class GestureLockCallback implements LockCallback {

    GestureLockCallback(GestureLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLockResult(String s, boolean flag, int i) {
        if (!flag) {
            activity.onPatternComplete(s);
        } else {
            if (activity.mode == 0 || activity.mode == 1) {

                activity.errorText.setText((new StringBuilder("手势错误,还剩余")).append(i).append("次输入机会").toString());
                activity.errorText.setVisibility(View.VISIBLE);

                if (i == 0) {
                    activity.errorText.setVisibility(View.INVISIBLE);
                    activity.requestPasswordLogin();
                }

            }
        }
    }

    final GestureLockActivity activity;

}
