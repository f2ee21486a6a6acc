/*
 * Owns the back-facing camera for the scanner. openDriver opens it and binds the preview surface,
 * startPreview and stopPreview toggle the preview, and requestPreviewFrame arms a one-shot
 * callback that hands a single frame to a Handler. It also records the screen size, from which
 * getFramingRect derives a centered square scan area, and the preview size sent along with each
 * frame. Every public method is synchronized on the manager. The expected order is openDriver,
 * startPreview, repeated requestPreviewFrame calls, and finally closeDriver.
 */
package com.rennenex.ngjcpm.myzxing.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import java.io.IOException;
import java.util.List;

/**
 * 相机管理：打开/关闭后置相机、预览、闪光灯，取预览帧交给解码
 */
@SuppressWarnings("deprecation")
public final class CameraManager {
    private final Context context;
    private Camera camera;
    private boolean previewing;
    private Rect framingRect;
    private Point screenResolution;
    private Point previewResolution;

    public CameraManager(Context context) {
        this.context = context;
    }

    public synchronized boolean isOpen() {
        return camera != null;
    }

    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        Camera theCamera = camera;
        // Looked up on every call, even when a camera is already open, because the id is needed
        // below to read the sensor orientation.
        int cameraId = findBackCamera();
        if (theCamera == null) {
            if (cameraId < 0) {
                throw new IOException("没有后置相机");
            }
            theCamera = Camera.open(cameraId);
            if (theCamera == null) {
                throw new IOException("Camera.open() failed");
            }
            camera = theCamera;
        }
        theCamera.setPreviewDisplay(holder);

        // 预览画面随屏幕方向转正
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        // getRotation gives 0 to 3, hence the multiplication by 90, and adding 360 keeps the
        // result non-negative. Example: a sensor at 90 degrees with the screen turned 90 gives (90
        // - 90 + 360) % 360 = 0.
        theCamera.setDisplayOrientation((info.orientation - display.getRotation() * 90 + 360) % 360);
        screenResolution = new Point();
        display.getSize(screenResolution);

        Camera.Parameters parameters = theCamera.getParameters();
        List<String> focusModes = parameters.getSupportedFocusModes();
        // Continuous focus is set only when the camera lists it; otherwise its default focus mode
        // stays.
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            theCamera.setParameters(parameters);
        }
        // The preview size is the camera's current one, not chosen here. PreviewCallback reports
        // it as the frame width and height.
        Camera.Size size = parameters.getPreviewSize();
        previewResolution = new Point(size.width, size.height);
    }

    private static int findBackCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                return i;
            }
        }
        return -1;
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            stopPreview();
            camera.release();
            camera = null;
            // Cleared so the next getFramingRect call recomputes it.
            framingRect = null;
        }
    }

    public synchronized void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            // Removing the one-shot callback first keeps a pending frame from being delivered
            // after the preview stops.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    public synchronized void setTorch(boolean newSetting) {
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            String flashMode = newSetting ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
            List<String> flashModes = parameters.getSupportedFlashModes();
            if (flashModes != null && flashModes.contains(flashMode)) {
                parameters.setFlashMode(flashMode);
                camera.setParameters(parameters);
            }
        }
    }

    // 取下一帧预览数据，作为what消息发给handler
    public synchronized void requestPreviewFrame(Handler handler, int message) {
        // Without an open, previewing camera the request is dropped, and no frame or message
        // follows.
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback(new PreviewCallback(handler, message, previewResolution));
        }
    }

    // 屏幕中间的扫描框
    public synchronized Rect getFramingRect() {
        if (framingRect == null && screenResolution != null) {
            // Example: a 1080 x 1920 screen gives width 1080 * 5 / 8 = 675, left 202 and top 622,
            // so the rect is 202, 622, 877, 1297. It stays null until openDriver has set the
            // screen size.
            int width = Math.min(screenResolution.x, screenResolution.y) * 5 / 8;
            int leftOffset = (screenResolution.x - width) / 2;
            int topOffset = (screenResolution.y - width) / 2;
            framingRect = new Rect(leftOffset, topOffset, leftOffset + width, topOffset + width);
        }
        return framingRect;
    }
}
