/*
 * Runs a camera barcode scan and hands the decoded text back to the caller. onCreate builds the
 * views and the beep, ambient-light and inactivity helpers once. Every onResume makes a fresh
 * CameraManager and opens the camera in one of two ways: at once when the preview surface still
 * exists, or later from surfaceCreated. initCamera then creates the CaptureActivityHandler, and a
 * decode reaching onDecodeSuccess beeps and finishes with the text under "qrCode" and result code
 * 100. onPause quits the handler, stops the light manager and closes the driver.
 */
package com.rennenex.ngjspp.activity;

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
import com.rennenex.ngjcpm.myzxing.camera.CameraManager;
import com.rennenex.ngjcpm.myzxing.manager.AmbientLightManager;
import com.rennenex.ngjcpm.myzxing.manager.BeepManager;
import com.rennenex.ngjcpm.myzxing.decode.CaptureActivityHandler;
import com.rennenex.ngjcpm.myzxing.decode.CameraErrorDialogListener;
import com.rennenex.ngjcpm.myzxing.decode.DecodeCallback;
import com.rennenex.ngjcpm.myzxing.decode.InactivityTimer;
import com.rennenex.ngjcpm.myzxing.view.ViewfinderView;
import com.rennenex.sdk.utils.LogUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;

import java.io.IOException;
import java.util.Collection;
import java.util.Map;

public final class CaptureActivity extends Activity implements
		SurfaceHolder.Callback,View.OnClickListener,DecodeCallback {

	private BeepManager beepManager;
	private AmbientLightManager ambientLightManager;
	private CameraManager cameraManager;
	/**
	 * Created in initCamera and quit and nulled in onPause, so it is null whenever the camera is
	 * not open; getHandler can return null.
	 */
	private CaptureActivityHandler handler;

	private InactivityTimer inactivityTimer;
	private ViewfinderView viewfinderView;
	/**
	 * True between surfaceCreated and surfaceDestroyed; decides whether onResume may open the
	 * camera itself or must wait for the surface callback.
	 */
	private boolean hasSurface;
	private Collection<BarcodeFormat> decodeFormats;
	private Map<DecodeHintType, ?> decodeHints;
	private String characterSet;

	RelativeLayout backLayout;
	RelativeLayout torchLayout;
	private boolean torchOn = false;


	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	public Handler getHandler() {
		return handler;
	}

	public CameraManager getCameraManager() {
		return cameraManager;
	}

	/**
	 * Holds a result that arrived while no handler existed, so storeOrDecode can forward it once a
	 * handler is available.
	 */
	private Result lastResult;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.acitivity_capture);

		initViews();
	}


	/**
	 * With no handler the result is only stored. With a handler, a non-null result replaces the
	 * stored one, any stored result is sent as a decode_succeeded message, and the slot is then
	 * cleared, so a stored result is sent at most once.
	 */
	private void storeOrDecode(Bitmap barcode, Result result) {
		if (handler == null)
			lastResult = result;
		else {
			if (result != null)
				lastResult = result;
			if (lastResult != null) {
				Message message = Message.obtain(handler,
						R.id.decode_succeeded, lastResult);
				handler.sendMessage(message);
			}
			lastResult = null;
		}
	}

	@Override
	protected void onDestroy() {
		// The inactivity timer and the viewfinder live for the whole activity, so they are
		// released here rather than in onPause.
		inactivityTimer.shutdown();
		viewfinderView.release();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			// Consuming the camera key keeps the system from acting on it while this screen holds
			// the camera.
			case KeyEvent.KEYCODE_CAMERA:
				return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		// The handler is quit before the driver is closed so decoding stops before the camera goes
		// away.
		if (handler != null) {
			handler.quit();
			handler = null;
		}
		inactivityTimer.onPause();
		ambientLightManager.stop();
		cameraManager.closeDriver();
		// Without a surface the callback is still registered; removing it keeps surfaceCreated
		// from opening the camera while paused.
		if (!hasSurface) {
			SurfaceView surfaceView = (SurfaceView) findViewById(R.id.xlistview_header_time);
			SurfaceHolder surfaceHolder = surfaceView.getHolder();
			surfaceHolder.removeCallback(this);
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// A new manager on each resume because onPause closed the previous driver; the viewfinder
		// and the light manager are pointed at this instance.
		cameraManager = new CameraManager(getApplication());

		viewfinderView = (ViewfinderView) findViewById(R.id.xlistview_header_arrow);
		viewfinderView.setCameraManager(cameraManager);

		// Cleared so initCamera builds a new handler bound to the new camera manager.
		handler = null;

		showViewfinder();

		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.xlistview_header_time);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		if (hasSurface) {
			// The activity was paused but not stopped, so the surface still
			// exists. Therefore
			// surfaceCreated() won't be called, so init the camera here.
			initCamera(surfaceHolder);
		} else {
			// Install the callback and wait for surfaceCreated() to init the
			// camera.
			surfaceHolder.addCallback(this);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		beepManager.prepare();
		ambientLightManager.start(cameraManager);
		inactivityTimer.onResume();
		decodeFormats = null;
		characterSet = null;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Guarded so a repeated callback does not open the camera twice.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The next onResume will then wait for surfaceCreated instead of opening the camera
		// directly.
		hasSurface = false;

	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
							   int height) {

	}

	public void drawViewfinder() {
		viewfinderView.drawViewfinder();
	}

	@Override
	public void onClick(View v) {
		if(v==backLayout){
			finish();
		}else if(v==torchLayout){
			toggleTorch();
		}
	}

	/**
	 * Records activity for the inactivity timer, beeps, then passes on only the decoded text; the
	 * bitmap and scale factor are not used.
	 */
	public void onDecodeSuccess(Result rawResult, Bitmap barcode, float scaleFactor) {
		inactivityTimer.onActivity();
		beepManager.playBeep();

		handleDecodeResult(rawResult.getText());
	}

	private void handleDecodeResult(String result) {
		LogUtils.logVerbose("handleDecode", "结果处理 " + result);
		Intent intent = new Intent();
		intent.putExtra("qrCode",result);
		// The caller receives result code 100 with the decoded text in the "qrCode" extra.
		setResult(100, intent);
		finish();
	}



	/**
	 * Returns early for a null holder or an already open camera, so onResume and surfaceCreated
	 * cannot open it twice. An IOException or RuntimeException from opening the driver ends in the
	 * error dialog.
	 */
	private void initCamera(SurfaceHolder surfaceHolder) {
		if (surfaceHolder == null) {
			return;
		}
		if (cameraManager.isOpen()) {
			return;
		}
		try {
			cameraManager.openDriver(surfaceHolder);
			if (handler == null) {
				handler = new CaptureActivityHandler(this, decodeFormats,
						decodeHints, characterSet, cameraManager);
			}
			// Called with nulls, this only forwards a result stored while the handler was missing.
			storeOrDecode(null, null);
		} catch (IOException ioe) {
			showCameraError();
		} catch (RuntimeException e) {
			showCameraError();
		}
	}
	/**
	 * 异常状态显示
	 */
	private void showCameraError() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("警告");
		builder.setMessage("抱歉，相机出现问题，您可能需要重启设备");
		// The button and a cancel both get a CameraErrorDialogListener, so dismissing either way
		// takes the same path.
		builder.setPositiveButton("确定", new CameraErrorDialogListener(this));
		builder.setOnCancelListener(new CameraErrorDialogListener(this));
		builder.show();
	}

	private void initViews()
	{
		backLayout=(RelativeLayout)findViewById(R.id.tvShareobject);
		backLayout.setOnClickListener(this);

		TextView timeTv=(TextView)findViewById(R.id.tvActivetime);
		timeTv.setVisibility(View.VISIBLE);

		torchLayout=(RelativeLayout)findViewById(R.id.tvKeystatus);
		torchLayout.setVisibility(View.GONE);
		ImageView torchImage=(ImageView)findViewById(R.id.layDrag);
		torchImage.setImageResource(R.mipmap.button_list_yjfk);
		torchLayout.setOnClickListener(this);

		TextView titleText=(TextView)findViewById(R.id.navBtnLeft);
		titleText.setText("扫一扫");

		// Starts false so the first onResume registers the surface callback.
		hasSurface = false;
		inactivityTimer = new InactivityTimer(this);
		beepManager = new BeepManager(this);
		ambientLightManager = new AmbientLightManager(this);
	}


	/**
	 * 显示扫描框
	 */
	private void showViewfinder() {
		viewfinderView.setVisibility(View.VISIBLE);
	}



	/**
	 * 打开或关闭闪光灯
	 */
	private void toggleTorch()
	{
		// torchOn mirrors the last state sent to the camera manager, and each click flips it.
		if(torchOn)
		{
			torchOn=false;
			cameraManager.setTorch(false);
		}
		else
		{
			torchOn=true;
			cameraManager.setTorch(true);
		}
	}
}
