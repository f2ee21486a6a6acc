/*
 * Result callback for the gesture lock. A correct gesture is passed to handleGesture. A wrong one
 * in mode 0 or 1 shows how many tries remain.
 */
package com.rennenex.ngjspp.activity;

import android.view.View;

import com.takwolf.android.lock9.LockCallback;

/**
 * 手势密码输入完成监听器
 * 处理用户完成手势输入后的验证逻辑
 */
class GestureLockListener implements LockCallback {
    final GestureLockActivity activity;

    GestureLockListener(GestureLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLockResult(String gesture, boolean failed, int remainingTimes) {
        if (failed == true) {
            // Other modes ignore a failed gesture entirely. When no tries are left, the hint is
            // hidden again before requestLogout runs.
            if (activity.mode == 0 || activity.mode == 1) {
                activity.hintView.setText("手势错误,还剩余" + remainingTimes + "次输入机会");
                activity.hintView.setVisibility(View.VISIBLE);
                if (remainingTimes == 0) {
                    activity.hintView.setVisibility(View.INVISIBLE);
                    activity.requestLogout();
                }
            }
        } else {
            activity.handleGesture(gesture);
        }
    }
}
