/*
 * Thread that runs the activity's processPickedImage for one picked image URI away from the
 * caller's thread.
 */
package com.rennenex.ngjcpm.activity;

import android.net.Uri;

class ChangeUserInfoAvatarThread extends Thread {

    ChangeUserInfoAvatarThread(ChangeUserInfoActivity activity, Uri uri) {
        this.activity = activity;
        this.uri = uri;
    }

    @Override
    public void run() {
        this.activity.processPickedImage(uri);
        // With no Runnable given to the Thread, super.run() does nothing.
        super.run();
    }

    final ChangeUserInfoActivity activity;
    private Uri uri;

}
