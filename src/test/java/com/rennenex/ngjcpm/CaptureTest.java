package com.rennenex.ngjcpm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.rennenex.lock.R;
import com.rennenex.ngjcpm.activity.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

/**
 * QR scan: the camera's preview frame holds a QR code; the scan screen decodes it and hands `qrCode` back with result
 * 100. NgjCPM has no screen that starts CaptureActivity: it is launched directly.
 */
@RunWith(RobolectricTestRunner.class)
public class CaptureTest {

    @Test
    public void previewFrameWithQrCodeReturnsIt() throws Exception {
        // the device's back camera
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Registered before the activity starts, so the camera opened during setup finds a back
        // camera mounted at 90 degrees.
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        info.orientation = 90;
        ShadowCamera.addCameraInfo(0, info);

        ActivityController<CaptureActivity> controller = Robolectric.buildActivity(CaptureActivity.class).setup();
        CaptureActivity activity = controller.get();
        // the system creates the preview surface
        SurfaceView preview = (SurfaceView) activity.findViewById(R.id.preview_view);
        // Robolectric fires no surface callbacks of its own. Calling them here makes the activity
        // open the camera and start the preview.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        // The Camera is read from the manager's private field "camera".
        Camera camera = ReflectionHelpers.getField(activity.getCameraManager(), "camera");
        assertTrue(shadowOf(camera).isPreviewing());

        // The frame is built at the preview size the camera reports, so its dimensions match what
        // the decoder expects.
        Camera.Size size = camera.getParameters().getPreviewSize();
        shadowOf(camera).invokePreviewCallback(nv21WithQrCode("NGJ-LOCK-0001", size.width, size.height));
        // Decoding runs off the main thread. This polls for up to 500 × 10 ms = 5 s, idling the
        // main looper so the decoded result can finish the activity.
        for (int i = 0; i < 500 && !activity.isFinishing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(activity.isFinishing());
        // Android closes the finished screen and the camera is released
        controller.pause().stop().destroy();
        assertTrue(shadowOf(camera).isReleased());
        assertEquals(100, shadowOf(activity).getResultCode());
        assertEquals("NGJ-LOCK-0001", shadowOf(activity).getResultIntent().getStringExtra("qrCode"));
    }

    /** A camera frame (NV21: luminance plane, then chroma) showing a QR code on white. */
    private static byte[] nv21WithQrCode(String text, int width, int height) throws Exception {
        // The code takes 3/4 of the shorter side, centred. A 640×480 preview gives side 360, left
        // 140 and top 60.
        int side = Math.min(width, height) * 3 / 4;
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        // NV21 is w·h luminance bytes plus w·h/2 chroma bytes: 640×480 gives 460800.
        byte[] frame = new byte[width * height * 3 / 2];
        // 235 is white on the video luminance scale, and chroma 128 means no colour, so the frame
        // is plain grey-scale white.
        Arrays.fill(frame, 0, width * height, (byte) 0xEB);
        Arrays.fill(frame, width * height, frame.length, (byte) 128);
        int left = (width - side) / 2;
        int top = (height - side) / 2;
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                if (matrix.get(x, y)) {
                    // Only luminance is written. Dark modules are 16, black on the same scale.
                    frame[(top + y) * width + left + x] = 16;
                }
            }
        }
        return frame;
    }
}
