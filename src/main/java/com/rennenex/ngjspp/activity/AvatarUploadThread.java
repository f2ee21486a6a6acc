/*
 * Runs ChangeUserInfoActivity.compressPhoto for one chosen image Uri on a worker thread, so that
 * processing stays off the thread that starts it.
 */
package com.rennenex.ngjspp.activity;

import android.net.Uri;

/**
 * 在后台线程中处理选中的图片
 */
class AvatarUploadThread extends Thread {

    private Uri imageUri;
    final ChangeUserInfoActivity activity;

    AvatarUploadThread(ChangeUserInfoActivity activity, Uri uri) {
        super();
        this.activity = activity;
        imageUri = uri;
    }

    @Override
    public void run() {
        activity.compressPhoto(imageUri);
        super.run();
    }
}
