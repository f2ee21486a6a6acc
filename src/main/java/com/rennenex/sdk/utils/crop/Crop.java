/*
 * Builds, step by step, the Intent that launches CropImageActivity. The constructor sets the
 * source Uri, and each output, with or as call adds an extra to that same Intent and returns this
 * for chaining. The start method then attaches the activity class and launches it for a result
 * under REQUEST_CROP. The pickImage method separately asks an image picker for a content Uri under
 * REQUEST_PICK, and getOutput reads the written Uri back from a successful result.
 */
package com.rennenex.sdk.utils.crop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 图片裁剪: 选择图片(请求码9162), 裁剪到指定大小并写到输出Uri(请求码6709)
 */
public class Crop {
	public static final int REQUEST_PICK = 9162;
	public static final int REQUEST_CROP = 6709;
	/**
	 * CropImageActivity sets this result code on failure and puts the exception under EXTRA_ERROR.
	 */
	public static final int RESULT_ERROR = 404;

	static final String EXTRA_MAX_X = "max_x";
	static final String EXTRA_MAX_Y = "max_y";
	static final String EXTRA_SCALE = "scale";
	static final String EXTRA_AS_PNG = "as_png";
	static final String EXTRA_ERROR = "error";

	private final Intent cropIntent;

	public Crop(Uri source) {
		cropIntent = new Intent();
		cropIntent.setData(source);
	}

	public Crop output(Uri output) {
		cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, output);
		return this;
	}

	/**
	 * 输出图片的最大宽高, 同时决定裁剪区域的宽高比
	 */
	public Crop withMaxSize(int width, int height) {
		cropIntent.putExtra(EXTRA_MAX_X, width);
		cropIntent.putExtra(EXTRA_MAX_Y, height);
		return this;
	}

	/**
	 * 小于最大宽高的图片是否放大到最大宽高
	 */
	public Crop withScale(boolean scale) {
		cropIntent.putExtra(EXTRA_SCALE, scale);
		return this;
	}

	public Crop asPng(boolean asPng) {
		cropIntent.putExtra(EXTRA_AS_PNG, asPng);
		return this;
	}

	public void start(Activity activity) {
		activity.startActivityForResult(getIntent(activity), REQUEST_CROP);
	}

	Intent getIntent(Context context) {
		cropIntent.setClass(context, CropImageActivity.class);
		return cropIntent;
	}

	public static Uri getOutput(Intent result) {
		return result.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
	}

	public static void pickImage(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
		activity.startActivityForResult(intent, REQUEST_PICK);
	}
}
