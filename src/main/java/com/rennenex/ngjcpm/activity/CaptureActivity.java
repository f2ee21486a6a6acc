/*
 * Camera barcode scanner built on ZXing types. onResume creates a CameraManager and points the
 * viewfinder at it, then either opens the camera at once or waits for surfaceCreated. initCamera
 * opens the driver and creates the CaptureActivityHandler, and successful decodes come back
 * through DecodeCallback. A decode beeps and returns the text to the caller with result code 100
 * under "qrCode". onPause quits the handler and closes the camera, so each resume starts a fresh
 * session, while hasSurface carries the preview surface state across these cycles.
 */
package com.rennenex.ngjcpm.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennenex.lock.R;
import com.rennenex.ngjcpm.myzxing.decode.CameraErrorDialogListener;
import com.rennenex.ngjcpm.myzxing.decode.CaptureActivityHandler;
import com.rennenex.ngjcpm.myzxing.decode.DecodeCallback;
import com.rennenex.ngjcpm.myzxing.view.ViewfinderView;
import com.rennenex.sdk.utils.LogUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;

import java.io.IOException;
import java.util.Collection;
import java.util.Map;

public final class CaptureActivity extends Activity implements SurfaceHolder.Callback, View.OnClickListener, DecodeCallback {

    RelativeLayout navLeftBtn;
    RelativeLayout navRightBtn;

    private com.rennenex.ngjcpm.myzxing.camera.CameraManager cameraManager;
    private CaptureActivityHandler captureHandler;
    /**
     * A decode result waiting for a handler; handleDecodeResult sends it once one exists and then
     * clears it.
     */
    private com.google.zxing.Result lastResult;
    /**
     * True between surfaceCreated and surfaceDestroyed; tells onResume whether the camera can be
     * opened directly.
     */
    private boolean hasSurface;
    private com.rennenex.ngjcpm.myzxing.decode.InactivityTimer inactivityTimer;
    private com.rennenex.ngjcpm.myzxing.manager.BeepManager beepManager;
    private com.rennenex.ngjcpm.myzxing.manager.AmbientLightManager ambientLightManager;

    private ViewfinderView viewfinderView;
    private Collection<BarcodeFormat> decodeFormats;
    private Map<DecodeHintType, ?> decodeHints;
    private String characterSet;
    private boolean flashOn = false;

    /**
     * A valid barcode has been found: signal success and return the result.
     *
     * @param rawResult    The contents of the barcode.
     */
    public void onDecodeSuccess(com.google.zxing.Result rawResult, Bitmap barcode, float scaleFactor) {
        // The inactivity timer is told of activity and the beep plays before the result closes the
        // screen.
        inactivityTimer.onActivity();
        beepManager.playBeep();
        returnResult(rawResult.getText());
    }

    // 扫码结果转交调用页面
    private void returnResult(String qrCode) {
        LogUtils.logVerbose("handleDecode", "结果处理 " + qrCode);
        Intent rltIntent = new Intent();
        rltIntent.putExtra("qrCode", qrCode);
        // The caller reads result code 100 and the "qrCode" extra; finish ends scanning right
        // away.
        setResult(100, rltIntent);
        finish();
    }

    /**
     * Hands a pending decode result to the capture handler, or keeps it
     * until the handler exists.
     */
    private void handleDecodeResult(Bitmap barcode, com.google.zxing.Result rawResult) {
        // With no handler, the result, even null, is stored for later. With a handler, a non-null
        // result replaces the stored one, the stored result is sent as a decode_succeeded message,
        // and the slot is cleared. initCamera passes nulls only to flush a result stored earlier.
        if (captureHandler == null) {
            lastResult = rawResult;
        } else {
            if (rawResult != null) {
                lastResult = rawResult;
            }
            if (lastResult != null) {
                Message message = Message.obtain(captureHandler, R.id.decode_succeeded, lastResult);
                captureHandler.sendMessage(message);
            }
            lastResult = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.acitivity_capture);
        initViews();
    }

    private void initViews() {
        navLeftBtn = (RelativeLayout) findViewById(R.id.navBtnLeft);
        navLeftBtn.setOnClickListener(this);

        TextView btnLeft = (TextView) findViewById(R.id.txtBtnLeft);
        btnLeft.setVisibility(View.VISIBLE);

        navRightBtn = (RelativeLayout) findViewById(R.id.navBtnRight);
        // The flash button is hidden, but its icon and listener are still set, so making it
        // visible is enough to enable toggleFlash.
        navRightBtn.setVisibility(View.GONE);
        ImageView btnRight = (ImageView) findViewById(R.id.imgBtnRight);
        btnRight.setImageResource(R.mipmap.button_title_kg);
        navRightBtn.setOnClickListener(this);

        TextView txtTitle = (TextView) findViewById(R.id.navTitle);
        txtTitle.setText("扫一扫");

        // Starts false so the first onResume waits for surfaceCreated before opening the camera.
        hasSurface = false;
        inactivityTimer = new com.rennenex.ngjcpm.myzxing.decode.InactivityTimer(this);
        beepManager = new com.rennenex.ngjcpm.myzxing.manager.BeepManager(this);
        ambientLightManager = new com.rennenex.ngjcpm.myzxing.manager.AmbientLightManager(this);
    }

    @Override
    protected void onDestroy() {
        inactivityTimer.shutdown();
        viewfinderView.release();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A new CameraManager is made on each resume because onPause closes the driver.
        cameraManager = new com.rennenex.ngjcpm.myzxing.camera.CameraManager(getApplication());

        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        viewfinderView.setCameraManager(cameraManager);

        // Cleared so that initCamera builds a handler bound to the new CameraManager.
        captureHandler = null;
        showViewfinder();

        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        if (hasSurface) {
            // The surface already exists, so init the camera here.
            initCamera(surfaceHolder);
        } else {
            // Install the callback and wait for surfaceCreated() to init the
            // camera.
            surfaceHolder.addCallback(this);
            // Older Android versions need the push-buffer type for a camera preview surface; newer
            // ones set it themselves.
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        beepManager.prepare();
        ambientLightManager.start(cameraManager);
        inactivityTimer.onResume();

        // These are cleared after initCamera may already have used them, so they only affect
        // handlers created later.
        decodeFormats = null;
        characterSet = null;
    }

    private void showViewfinder() {
        viewfinderView.setVisibility(View.VISIBLE);
    }

    private void showCameraErrorDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle("警告");
        dialogBuilder.setMessage("抱歉，相机出现问题，您可能需要重启设备");
        dialogBuilder.setPositiveButton("确定", new CameraErrorDialogListener(this));
        dialogBuilder.setOnCancelListener(new CameraErrorDialogListener(this));
        dialogBuilder.show();
    }

    @Override
    protected void onPause() {
        // The handler is quit and cleared before the driver closes; the next onResume builds both
        // again.
        if (captureHandler != null) {
            captureHandler.quit();
            captureHandler = null;
        }
        inactivityTimer.onPause();
        ambientLightManager.stop();
        cameraManager.closeDriver();
        // Without a surface, the callback added in onResume is still waiting for surfaceCreated
        // and is removed. With a live surface it stays so surfaceDestroyed can reset hasSurface.
        if (!hasSurface) {
            SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
            SurfaceHolder surfaceHolder = surfaceView.getHolder();
            surfaceHolder.removeCallback(this);
        }
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Returning true consumes the hardware camera key so the default handling does not
            // run.
            case KeyEvent.KEYCODE_CAMERA:
                // Consume the camera key
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Only the first creation after a destroy opens the camera.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    private void initCamera(SurfaceHolder surfaceHolder) {
        // A null holder or an already open camera returns quietly, so calls from both onResume and
        // surfaceCreated open the camera once. An IOException or RuntimeException from opening the
        // driver or building the handler shows the error dialog; both its button and a cancel go
        // to CameraErrorDialogListener.
        if (surfaceHolder == null) {
            return;
        }
        if (cameraManager.isOpen()) {
            // Camera is already initialized
            return;
        }
        try {
            cameraManager.openDriver(surfaceHolder);
            if (captureHandler == null) {
                captureHandler = new CaptureActivityHandler(this, decodeFormats, decodeHints, characterSet,
                        cameraManager);
            }
            handleDecodeResult(null, null);
        } catch (IOException ioe) {
            showCameraErrorDialog();
        } catch (RuntimeException e) {
            showCameraErrorDialog();
        }
    }

    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    public Handler getCaptureHandler() {
        return captureHandler;
    }

    @Override
    public void onClick(View v) {
        if (v == navLeftBtn) {
            finish();
        }
        else if (v == navRightBtn){
            toggleFlash();
        }
    }

    private void toggleFlash(){
        // Flips flashOn and sets the torch to match the new value.
        if (flashOn){
            flashOn = false;
            cameraManager.setTorch(false);
        }
        else {
            flashOn = true;
            cameraManager.setTorch(true);
        }
    }

    public com.rennenex.ngjcpm.myzxing.camera.CameraManager getCameraManager() {
        return cameraManager;
    }
}
