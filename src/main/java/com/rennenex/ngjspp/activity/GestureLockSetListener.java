/*
 * Receives the result of a drawn gesture on the set-gesture-lock screen and either rejects it with
 * a long toast or hands the pattern string to the activity.
 */
package com.rennenex.ngjspp.activity;

import android.widget.Toast;

import com.rennenex.sdk.utils.CommonUtils;

class GestureLockSetListener implements com.takwolf.android.lock9.LockCallback {
    final SetGestureLockActivity activity;

    GestureLockSetListener(SetGestureLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLockResult(String pattern, boolean spotCount, int gestureLockStatus) {
        // When this flag is true the drawing is rejected with a toast saying it has fewer than 3
        // points, and the pattern is not passed on.
        if (spotCount) {
            CommonUtils.showToast(activity, "少于3个点,请重试", Toast.LENGTH_LONG);
        } else {
            activity.handlePattern(pattern);
        }
    }
}
