/*
 * Shows a remote image, first trying the DrawableCache from the LoginManager's getHelper and
 * otherwise asking the service to fetch it. loadImage must run first, because it stores the url,
 * scale, corner radius and service that handleLoadResult later reads. A cache hit comes either
 * from a drawable keyed by url and pixel width or from a cached file name that is decoded and then
 * stored. A miss calls requestImage with this view's handler. A positive cornerRadius stretches
 * the bitmap to imageWidth by imageHeight and clips its corners before display.
 */
package com.rennenex.ngjcpm.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.rennenex.lock.R;
import com.rennenex.ngjcpm.service.LoginManager;
import com.rennenex.sdk.netdata.message.ImgNetdataResp;
import com.rennenex.sdk.utils.BitmapUtils;
import com.rennenex.sdk.utils.CommonUtils;
import com.rennenex.sdk.utils.DrawableCache;
import com.rennenex.sdk.utils.LogUtils;

public class MyImageView extends ImageView {

	private String url;
	private long timestamp = -1;
	private boolean imgLoading = false;
	private int imgViewWidth = 0;
	private double scale = 0;
	/**
	 * These are the pixel sizes used by the rounded-corner path. Both start from the same
	 * dimension resource, and setmWeith and setmHeight replace them.
	 */
	private int imageWidth = getResources().getDimensionPixelSize(R.dimen.my_margin_160);
	private int imageHeight = getResources().getDimensionPixelSize(R.dimen.my_margin_160);
	private int cornerRadius;
	private LoginManager imageService;
	private DrawableCache imageCache;

	private int partId = 0;
	LoadingDialog loadingIndicator = null;
	private ImageViewHandler callback;

	public MyImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyImageView(Context context) {
		super(context);
	}

	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Returns a new imageWidth by imageHeight ARGB_8888 bitmap. The canvas is cleared to
	 * transparent and filled with an opaque rounded rectangle of radius roundPx. The source
	 * bitmap's top-left region of the same size is then drawn over it. Both callers pass
	 * zoomBitmap's output, so the source is exactly that size.
	 */
	private Bitmap roundBitmap(Bitmap bitmap, float roundPx, ImageView iv) {

		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		Bitmap output = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		final int color = 0xff424242;
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, imageWidth, imageHeight);

		final Rect rect1 = new Rect(0, 0, iv.getWidth() / 2, iv.getHeight() / 2);
		LogUtils.logVerbose("canves", rect1.width() + ">>>>>>>>>" + rect1.height());
		LogUtils.logVerbose("canves", width + ">>>>>" + height);
		final RectF rectF = new RectF(rect);
		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint); // 保持四个角是圆的

		// SRC_IN keeps bitmap pixels only where the rounded rectangle was painted, so the areas
		// outside the corners stay transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	/**
	 * Scales each axis separately to the exact target size, so the aspect ratio is not kept. For
	 * example, a 400 by 200 bitmap sent to 160 by 160 gets factors 0.4 and 0.8. The final true
	 * turns on filtering while resampling.
	 */
	public static Bitmap zoomBitmap(Bitmap bitmap, int width, int height) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		LogUtils.logVerbose("zoomImg", w + ">>>>>" + h);
		Matrix matrix = new Matrix();
		float scaleWidht = ((float) width / w);
		float scaleHeight = ((float) height / h);
		matrix.postScale(scaleWidht, scaleHeight);

		return Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
	}

	/**
	 * Decodes a cached file. With a positive pixel width, the height comes from the file's aspect
	 * ratio: width 300 and ratio 1.5 give 200. Each loader is called with argument 0 and, if that
	 * returns null, again with 2. Returns null when every attempt fails.
	 */
	private Drawable loadDrawable(String pictureUri, int width) {
		Drawable d = null;
		if (width > 0) {
			double aspectRatio = BitmapUtils.getImageAspectRatio(pictureUri);
			int newHeight = (int) Math.floor(width / aspectRatio);
			Bitmap cachedImage = null;
			// 指定比例与图片比例不同时按指定比例裁剪
			if (scale > 0 && (scale - aspectRatio > 1E-4 || scale - aspectRatio < -1E-4)) {
				// Reached when a positive scale differs from the file's ratio by more than 1E-4.
				// The height then follows scale instead, so width 300 with scale 1.0 gives 300,
				// and the file goes through loadCroppedBitmap.
				newHeight = (int) Math.floor(width / scale);
				cachedImage = BitmapUtils.loadCroppedBitmap(pictureUri, 0, width, newHeight, 0);
				if (cachedImage == null)
					cachedImage = BitmapUtils.loadCroppedBitmap(pictureUri, 2, width, newHeight, 0);
			} else {
				cachedImage = BitmapUtils.loadBitmapLimited(pictureUri, 0, width, newHeight);
				if (cachedImage == null)
					cachedImage = BitmapUtils.loadBitmapLimited(pictureUri, 2, width, newHeight);
			}
			if (cachedImage != null)
				d = new BitmapDrawable(cachedImage);
		} else {
			d = BitmapUtils.loadDrawable(pictureUri, 0);
			if (d == null)
				d = BitmapUtils.loadDrawable(pictureUri, 2);
		}
		return d;
	}

	/**
	 * Only messages with this what code are handled. The response's cache file is decoded, and
	 * nothing happens if decoding returns null. The drawable is cached under width 0 before the
	 * url check, so a reply for an older url still fills the cache but is not shown.
	 */
	final void handleLoadResult(Message msg) {
		// 图片网络请求的返回消息
		if (msg.what == 32769) {
			ImgNetdataResp resp = (ImgNetdataResp) msg.obj;
			Drawable result = BitmapUtils.loadDrawable(resp.cacheFileName, 0);
			if (result != null) {
				imageService.getHelper().cacheDrawable(resp.dataUrl, 0, result);
				if (!TextUtils.equals(resp.dataUrl, url))
					return;

				if (cornerRadius > 0) {
					result = new BitmapDrawable(roundBitmap(zoomBitmap(((BitmapDrawable) result).getBitmap(), imageWidth, imageHeight), cornerRadius, this));
					setImageBitmap(((BitmapDrawable) result).getBitmap());
				} else
					setImageDrawable(result);

				LogUtils.logVerbose("网络请求返回", "mImgViewWidth=" + imgViewWidth);
			}
		}
	}

	/**
	 * cornerRadius is stored even when the call returns early because the service is null or the
	 * url is empty. The lookup width is imgViewWidth if set, else the laid-out width, else 0, and
	 * the chosen value goes through dpToPx. With 0, lookups hit the same width-0 key that
	 * handleLoadResult fills.
	 */
	public void loadImage(LoginManager imageService, String imageUrl, int cacheMode, double scale, int cornerRadius) {
		loadingIndicator = new LoadingDialog(getContext());
		this.cornerRadius = cornerRadius;
		if (imageService == null || TextUtils.isEmpty(imageUrl))
			return;

		if (callback == null)
			callback = new ImageViewHandler(this);

		this.imageService = imageService;
		imageCache = imageService.getHelper();
		this.url = imageUrl;
		this.scale = scale;
		int viewWidth = 0;
		if (imgViewWidth > 0)
			viewWidth = imgViewWidth;
		else if (getWidth() > 0)
			viewWidth = getWidth();
		int aviWidth = 0;
		if (viewWidth > 0) {

			aviWidth = CommonUtils.dpToPx(getContext(), viewWidth);// 转换成px

		}
		Drawable d = null;
		if (imageCache != null) {
			d = imageCache.getDrawable(imageUrl, aviWidth);
			if (d == null) {
				// try get from cache
				String fileName = imageCache.getCachedString(imageUrl, aviWidth);
				if (fileName != null) {
					d = loadDrawable(fileName, aviWidth);
					if (d != null)
						imageCache.cacheDrawable(imageUrl, aviWidth, d);
				}
			}
		}
		// On a hit the image shows at once and imgLoading is cleared. On a miss the request
		// carries callback, which is created once per view.
		if (d != null) {
			if (cornerRadius > 0) {
				d = new BitmapDrawable(roundBitmap(zoomBitmap(((BitmapDrawable) d).getBitmap(), imageWidth, imageHeight), cornerRadius, this));
				setImageBitmap(((BitmapDrawable) d).getBitmap()); // 使用设置bitmap
			} else
				setImageDrawable(d);
			imgLoading = false;
		} else
			imageService.requestImage(callback, 0, cacheMode, imageUrl, 0, true, -1, -1, true, false);
	}

	public boolean getImgLoading() {
		return this.imgLoading;
	}

	public String getImgUrl() {
		return url;
	}

	@Override
	public void setImageDrawable(Drawable drawable) {

		super.setImageDrawable(drawable);
		invalidate();
	}

	/**
	 * 设置图片的显示宽度,单位dp
	 */
	public void setImgViewWidth(int imgViewWidth) {
		this.imgViewWidth = imgViewWidth;
	}

	public void setMyPartid(int partId) {
		this.partId = partId;
	}

	public void setmWeith(int width) {
		this.imageWidth = width;
	}

	public void setmHeight(int height) {
		this.imageHeight = height;
	}

}
