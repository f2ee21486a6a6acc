package com.rennenex.ngjcpm.activity;

import com.rennenex.ngjcpm.ui.Marker;

class ChangeUserInfoListener implements Marker {

    ChangeUserInfoListener(ChangeUserInfoActivity changeuserinfoactivity) {
        activity = changeuserinfoactivity;
    }

    final ChangeUserInfoActivity activity;

}
