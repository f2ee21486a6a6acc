/*
 * Keeps the stored gesture password in step with the user-info screen's gesture switch. The
 * gesture is kept in default shared preferences, keyed by the user's id as a string. Turning the
 * switch on opens SetGestureLockActivity for request 9509, but only when no entry exists. Turning
 * it off hides the reset layout and removes the entry.
 */
package com.rennenex.ngjcpm.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.rennenex.ngjcpm.ui.SlideSwitch;
import com.rennenex.ngjcpm.ui.SlideSwitchChangeListener;

class UserInfoGestureSwitchListener implements SlideSwitchChangeListener {

    final UserInfoActivity activity;

    UserInfoGestureSwitchListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(SlideSwitch view, boolean open) {
        if (open) {
            SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(activity);

            String json = shared.getString(String.valueOf(activity.getServiceHelper().getUserInfo().userid), null);

            // An existing entry means a gesture is already set, so switching on opens nothing.
            if (json == null) {
                Intent intent = new Intent(activity, SetGestureLockActivity.class);

                intent.setFlags(1);
                activity.startActivityForResult(intent, 9509);
            }
        } else {
            activity.resetPwdLayout.setVisibility(View.GONE);

            SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(activity);
            SharedPreferences.Editor edit = shared.edit();

            edit.remove(String.valueOf(activity.getServiceHelper().getUserInfo().userid));

            // commit writes synchronously, so the entry is gone before this method returns.
            edit.commit();
        }
    }

}
