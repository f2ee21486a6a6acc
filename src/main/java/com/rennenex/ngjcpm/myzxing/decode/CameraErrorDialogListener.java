/*
 * Finishes the given activity whether the error dialog is closed by a button or cancelled, so it
 * should be registered as both the click listener and the cancel listener.
 */
package com.rennenex.ngjcpm.myzxing.decode;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * 相机出错的提示框关闭时结束扫描界面
 */
public final class CameraErrorDialogListener implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {
    private final Activity activityToFinish;

    public CameraErrorDialogListener(Activity activityToFinish) {
        this.activityToFinish = activityToFinish;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        activityToFinish.finish();
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        activityToFinish.finish();
    }
}
