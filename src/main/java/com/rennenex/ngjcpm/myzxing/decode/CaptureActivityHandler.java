/*
 * Drives the scan loop on the thread that creates it. The constructor builds decode hints, starts
 * a DecodeThread whose DecodeHandler decodes frames, starts the camera preview and asks for the
 * first frame. Each failed frame brings a request for the next one, sent straight to the decode
 * handler. A success ends the loop and passes the result, thumbnail and scale factor to the
 * DecodeCallback. quit must be called to stop the preview and the thread.
 */
package com.rennenex.ngjcpm.myzxing.decode;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;
import com.rennenex.lock.R;
import com.rennenex.ngjcpm.myzxing.camera.CameraManager;

import java.util.Collection;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

/**
 * 扫描界面的消息处理：开始预览，逐帧交给解码线程，解出结果后交给界面
 */
public final class CaptureActivityHandler extends Handler {
    private final DecodeCallback activity;
    private final CameraManager cameraManager;
    private final HandlerThread decodeThread;
    private final DecodeHandler decodeHandler;
    private boolean previewing;

    public CaptureActivityHandler(DecodeCallback activity, Collection<BarcodeFormat> decodeFormats,
                                  Map<DecodeHintType, ?> baseHints, String characterSet, CameraManager cameraManager) {
        this.activity = activity;
        this.cameraManager = cameraManager;
        // The caller's hints are copied into a new map, so adding formats and the charset leaves
        // the caller's map unchanged.
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        if (baseHints != null) {
            hints.putAll(baseHints);
        }
        if (decodeFormats == null || decodeFormats.isEmpty()) {
            // With no formats given, only QR codes are decoded.
            decodeFormats = EnumSet.of(BarcodeFormat.QR_CODE);
        }
        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        decodeThread = new HandlerThread("DecodeThread");
        decodeThread.start();
        decodeHandler = new DecodeHandler(decodeThread.getLooper(), this, hints);
        cameraManager.startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == R.id.decode_succeeded) {
            // No new frame is requested after a success, so decoding stops here.
            previewing = false;
            Bundle bundle = message.getData();
            Bitmap barcode = bundle.getParcelable(DecodeHandler.BARCODE_BITMAP);
            float scaleFactor = bundle.getFloat(DecodeHandler.BARCODE_SCALED_FACTOR, 1.0f);
            activity.onDecodeSuccess((Result) message.obj, barcode, scaleFactor);
        } else if (message.what == R.id.decode_failed) {
            // 这一帧没有条码，再取一帧
            cameraManager.requestPreviewFrame(decodeHandler, R.id.decode);
        }
    }

    public void quit() {
        // Stopping the preview first keeps new frames from reaching the decode thread while it
        // shuts down. The join then waits at most 500 ms.
        cameraManager.stopPreview();
        decodeThread.quit();
        try {
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            // 继续
        }
        // Results already queued are dropped, so none reaches the activity after quit.
        removeMessages(R.id.decode_succeeded);
        removeMessages(R.id.decode_failed);
    }

    private void restartPreviewAndDecode() {
        if (!previewing) {
            previewing = true;
            cameraManager.requestPreviewFrame(decodeHandler, R.id.decode);
            activity.drawViewfinder();
        }
    }
}
