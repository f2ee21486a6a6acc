/*
 * Receives the result of drawing a gesture pattern. A too-short pattern shows a toast asking the
 * user to retry. Otherwise the first drawn input is passed to the activity's onGestureSet.
 */
package com.rennenex.ngjcpm.activity;

import android.widget.Toast;

import com.rennenex.sdk.utils.CommonUtils;
import com.takwolf.android.lock9.LockCallback;

class SetGestureLockListener implements LockCallback {

    final SetGestureLockActivity activity;

    SetGestureLockListener(SetGestureLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLockResult(String firstInput, boolean tooShort, int drawCount) {

        // Only the tooShort flag decides the branch; drawCount is not read.
        if (tooShort) {
            CommonUtils.showToast(activity, "少于3个点,请重试", Toast.LENGTH_LONG);
        } else {
            activity.onGestureSet(firstInput);
        }
    }
}
