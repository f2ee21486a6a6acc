/*
 * Performs the crop requested through Crop without calling setContentView. onCreate reads the
 * source Uri and the extras, decodes the image and passes it to crop. It then compresses the
 * result at quality 90 into the output Uri, sets a result and finishes. Any exception along the
 * way becomes Crop.RESULT_ERROR, with the exception stored in Crop.EXTRA_ERROR.
 */
package com.rennenex.sdk.utils.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.rennenex.sdk.utils.LogUtils;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * 裁剪页面: 从源图片中间取出输出宽高比的最大区域, 缩放到最大宽高以内, 写到输出Uri
 */
public class CropImageActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		Uri source = intent.getData();
		Uri output = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		try {
			Bitmap bitmap;
			InputStream in = getContentResolver().openInputStream(source);
			try {
				bitmap = BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
			// decodeStream returns null for data it cannot decode, so this case is turned into an
			// exception and reaches the error result.
			if (bitmap == null) {
				throw new IllegalArgumentException("无法读取图片: " + source);
			}
			Bitmap cropped = crop(bitmap, intent.getIntExtra(Crop.EXTRA_MAX_X, 0), intent.getIntExtra(Crop.EXTRA_MAX_Y, 0),
					intent.getBooleanExtra(Crop.EXTRA_SCALE, false));
			boolean asPng = intent.getBooleanExtra(Crop.EXTRA_AS_PNG, false);
			OutputStream out = getContentResolver().openOutputStream(output);
			try {
				cropped.compress(asPng ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
			} finally {
				out.close();
			}
			setResult(RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, output));
		} catch (Exception e) {
			LogUtils.logError("CropImageActivity", "crop failed: " + e);
			setResult(Crop.RESULT_ERROR, new Intent().putExtra(Crop.EXTRA_ERROR, e));
		}
		// finish runs after both the success path and the failure path, so the caller always gets
		// a result.
		finish();
	}

	static Bitmap crop(Bitmap bitmap, int maxX, int maxY, boolean scale) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// A missing size extra reads as 0, so the image passes through unchanged.
		if (maxX <= 0 || maxY <= 0) {
			return bitmap;
		}
		// 取中间宽高比为 maxX:maxY 的最大区域
		int cropWidth = width;
		// The ratio is fitted to the full width first and falls back to the full height; the long
		// math keeps width times maxY from overflowing. For example, a 4000x3000 image with a
		// maximum of 200x100 gives a region of 4000x2000, taken from y=500.
		int cropHeight = (int) ((long) width * maxY / maxX);
		if (cropHeight > height) {
			cropHeight = height;
			cropWidth = (int) ((long) height * maxX / maxY);
		}
		int outWidth = cropWidth;
		int outHeight = cropHeight;
		// The region is shrunk only when it is wider than maxX, unless scale also asks for smaller
		// regions to be enlarged.
		if (cropWidth > maxX || scale) {
			outWidth = maxX;
			outHeight = maxY;
		}
		Bitmap region = Bitmap.createBitmap(bitmap, (width - cropWidth) / 2, (height - cropHeight) / 2, cropWidth,
				cropHeight);
		return Bitmap.createScaledBitmap(region, outWidth, outHeight, true);
	}
}
