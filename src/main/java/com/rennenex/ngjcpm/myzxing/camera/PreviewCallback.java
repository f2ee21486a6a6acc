/*
 * Delivers one camera preview frame as a Handler message: the configured what, the preview width
 * and height as arg1 and arg2, and the raw bytes as obj, which is the layout DecodeHandler
 * unpacks.
 */
package com.rennenex.ngjcpm.myzxing.camera;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;

/**
 * 把一帧预览数据（NV21）交给解码线程
 */
@SuppressWarnings("deprecation")
final class PreviewCallback implements Camera.PreviewCallback {
    private final Handler previewHandler;
    private final int previewMessage;
    private final Point resolution;

    PreviewCallback(Handler previewHandler, int previewMessage, Point resolution) {
        this.previewHandler = previewHandler;
        this.previewMessage = previewMessage;
        this.resolution = resolution;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        previewHandler.obtainMessage(previewMessage, resolution.x, resolution.y, data).sendToTarget();
    }
}
