/*
 * Reacts to the gesture lock switch: turning it on opens the gesture setup screen only when no
 * gesture password is stored for the account, and turning it off hides the gesture area and
 * deletes the stored value.
 */
package com.rennenex.ngjspp.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.rennenex.ngjspp.ui.SlideSwitch;
import com.rennenex.ngjspp.ui.SlideSwitchListener;

class UserInfoGestureSwitchListener implements SlideSwitchListener {
    final UserInfoActivity activity;

    UserInfoGestureSwitchListener(UserInfoActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onSwitchChanged(SlideSwitch view, boolean isChecked) {
        if (isChecked) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
            // Passwords are kept in default shared preferences under the account's userId as a
            // string, so each account on the device has its own entry.
            String gesturePassword = prefs.getString(String.valueOf(activity.getServiceManager().getAccount().userId), null);
            if (null == gesturePassword) {  //未设置过手势密码，需要设置
                Intent intent = new Intent(activity, SetGestureLockActivity.class);
                intent.setFlags(1);
                activity.startActivityForResult(intent, 9509);
            }
        } else {  //取消手势密码
            activity.gestureLayout.setVisibility(View.GONE);

            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
            SharedPreferences.Editor editor = prefs.edit();
            editor.remove(String.valueOf(activity.getServiceManager().getAccount().userId));
            // commit writes synchronously, so the removal is stored before the method returns.
            editor.commit();
        }
    }
}
