/*
 * Shows an image for a URL, taking it from the in-memory DrawableCache, then from a cached file,
 * then from a network request. loadImage must run first, since it sets imageService, imgUrl, ratio
 * and cornerRadius, which handleMessage and loadDrawable read later. On a cache miss, loadImage
 * passes a MyImageViewHandler wrapping this view to LoginManager.sendImage, and handleMessage
 * later decodes the downloaded file from an ImgNetdataResp. When cornerRadius is above zero, the
 * bitmap is stretched to bitmapWidth by bitmapHeight and masked into a rounded rectangle before
 * display.
 */
package com.rennenex.ngjspp.ui;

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
import com.rennenex.ngjspp.service.LoginManager;
import com.rennenex.sdk.netdata.message.ImgNetdataResp;
import com.rennenex.sdk.utils.BitmapUtils;
import com.rennenex.sdk.utils.CommonUtils;
import com.rennenex.sdk.utils.DrawableCache;
import com.rennenex.sdk.utils.LogUtils;

//加载缓存或网络图片的ImageView，可按指定大小绘制成圆角图片
public class MyImageView extends ImageView
{
	private LoginManager imageService;
	private MyImageViewHandler listener;
	private String imgUrl;
	private long loadStartTime = -1;
	private boolean imgLoading = false;
	private int imgViewWidth = 0;
	private double ratio = 0;
	private DrawableCache imageCache;
	private int cornerRadius;
	/**
	 * Both default to the same dimension resource in pixels and set the exact size of the rounded
	 * output; setmWeith and setmHeight change them, which only affects images set after the
	 * change.
	 */
	private int bitmapWidth = getResources().getDimensionPixelSize(R.dimen.my_margin_160);
	private int bitmapHeight = getResources().getDimensionPixelSize(R.dimen.my_margin_160);
	private int partId = 0;
	LoadingDialog progressView = null;

	public MyImageView(Context context)
	{
		super(context);
	}

	public MyImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public MyImageView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	/**
	 * Paints an opaque rounded rectangle on a transparent canvas, then draws the bitmap over it
	 * with SRC_IN so only the part inside the rounded corners is kept.
	 */
	private Bitmap roundCorners(Bitmap bitmap, float roundPixels, ImageView imageView)
	{
		int pWidth = bitmap.getWidth();
		int pHeight = bitmap.getHeight();

		// 创建指定大小的透明画布
		Bitmap bm = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bm);
		// 创建画笔并设置抗锯齿，防颗粒
		Paint paint = new Paint();
		// rect is both source and destination, so the bitmap maps 1:1 only when it is already
		// bitmapWidth by bitmapHeight, which the callers ensure with scaleBitmap.
		Rect rect = new Rect(0, 0, bitmapWidth, bitmapHeight);
		Rect rect2 = new Rect(0, 0, imageView.getWidth() / 2, imageView.getHeight() / 2);
		LogUtils.logVerbose("canves", imageView.getWidth() / 2 + ">>>>>>>>>" + imageView.getHeight() / 2);
		LogUtils.logVerbose("canves", pWidth + ">>>>>" + pHeight);
		RectF rectf = new RectF(rect);
		paint.setAntiAlias(true);
		// 画一个透明色的矩形
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(0xff424242);
		// 在画布上用画笔绘制一个圆角矩形
		canvas.drawRoundRect(rectf, roundPixels, roundPixels, paint);
		// With SRC_IN the source pixels keep only the destination's alpha, so the grey fill never
		// shows and everything outside the rounded shape stays transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		// 在画布上用画笔绘制一个图片
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return bm;
	}

	/**
	 * Scales each axis on its own, so the aspect ratio is not kept: 400x200 to 160x160 gives
	 * factors 0.4 and 0.8; the final true enables filtering.
	 */
	public static Bitmap scaleBitmap(Bitmap origin, int newWidth, int newHeight)
	{
		int width = origin.getWidth();
		int height = origin.getHeight();
		LogUtils.logVerbose("zoomImg",width+">>>>>"+height);
		Matrix matrix = new Matrix();
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		matrix.postScale(scaleWidth, scaleHeight);
		Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);
		return newBM;
	}

	//从本地缓存文件加载图片，宽高比与要求不一致时裁剪
	private Drawable loadDrawable(String fileName, int limitSize)
	{
		Drawable drawable = null;
		// A positive limitSize decodes a reduced bitmap no wider than limitSize, while zero or
		// less decodes the file as it is.
		if (limitSize > 0)
		{
			double aspectRatio = BitmapUtils.getImageAspectRatio(fileName);
			// Height allowed for the file's own aspect ratio, e.g. limitSize 600 and aspect ratio
			// 1.5 give 400.
			int Hlimit = (int) Math.floor(limitSize / aspectRatio);

			Bitmap bitmap;
			// Crops only when a target ratio was given and it differs from the file's ratio by
			// more than 0.0001, so tiny floating-point differences do not trigger a crop.
			if (ratio > 0 && (ratio - aspectRatio > 0.0001 || ratio - aspectRatio < -0.0001))//需要切图
			{
				// Crop height follows the requested ratio, e.g. limitSize 600 and ratio 2.0 give
				// 300.
				int limitCropHeight = (int) (Math.floor(limitSize / ratio));
				// Each decode is retried with 2 instead of 0 when the first call returns null.
				bitmap = BitmapUtils.loadCroppedBitmap(fileName, 0, limitSize, limitCropHeight, 0);
				if (bitmap == null)
					bitmap = BitmapUtils.loadCroppedBitmap(fileName, 2, limitSize, limitCropHeight, 0);
			}
			else
			{
				bitmap = BitmapUtils.loadBitmapLimited(fileName, 0, limitSize, Hlimit);
				if (bitmap == null)
					bitmap = BitmapUtils.loadBitmapLimited(fileName, 2, limitSize, Hlimit);
			}
			if (bitmap != null)
				drawable = new BitmapDrawable(bitmap);
		}
		else
		{
			drawable = BitmapUtils.loadDrawable(fileName, 0);
			if (drawable == null)
				drawable = BitmapUtils.loadDrawable(fileName, 2);
		}
		return drawable;
	}

	//网络请求返回图片
	final void handleMessage(Message msg)
	{
		// Handles only what 32769; other messages are ignored.
		switch (msg.what)
		{
		case 32769:
		{
			ImgNetdataResp netdata = (ImgNetdataResp) msg.obj;
			Drawable drawable = BitmapUtils.loadDrawable(netdata.cacheFileName, 0);

			if (drawable != null)
			{
				// The result is cached under width 0 before the URL check, so a response for a URL
				// this view no longer shows still fills the cache.
				imageService.getHelper().cacheDrawable(netdata.dataUrl, 0, drawable);
				// Drops the response if loadImage has since been called with a different URL, so a
				// late reply cannot overwrite a newer image.
				if (!TextUtils.equals(netdata.dataUrl, imgUrl))
					break;

				// The cast requires the decoded drawable to be a BitmapDrawable.
				if (cornerRadius > 0)
					this.setImageBitmap(roundCorners(scaleBitmap(((BitmapDrawable) drawable).getBitmap(), bitmapWidth, bitmapHeight), cornerRadius, this));
				else
					this.setImageDrawable(drawable);
				LogUtils.logVerbose("网络请求返回", "mImgViewWidth=" + imgViewWidth);
			}
			break;
		}
		}
	}

	/**
	 * Resolves the image in order: memory cache keyed by URL and pixel width, then a cached file
	 * for the same key, then the network.
	 */
	public void loadImage(LoginManager imageService, String url, int service, double ratio, int cornerRadius)
	{
		Drawable drawable = null;
		// The dialog and cornerRadius are set even when the guard below returns early.
		progressView = new LoadingDialog(this.getContext());
		this.cornerRadius = cornerRadius;

		if (imageService == null || TextUtils.isEmpty(url))
			return;

		if (listener == null)
			listener = new MyImageViewHandler(this);

		this.imageService = imageService;
		imageCache = imageService.getHelper();
		imgUrl = url;
		this.ratio = ratio;
		// Prefers the width set through setImgViewWidth, then the laid-out width, else 0; a
		// nonzero value is converted from dp to pixels, and 0 means no width limit.
		int limitW = imgViewWidth > 0 ? imgViewWidth : (this.getWidth() > 0 ? this.getWidth() : 0);
		int limitWPixel = limitW > 0 ? CommonUtils.dpToPx(this.getContext(), limitW) : limitW;
		if (imageCache != null)
		{
			drawable = imageCache.getDrawable(imgUrl, limitWPixel);
			if (drawable == null)
			{
				String fileName = imageCache.getCachedString(url, limitWPixel);//本地是否已经缓存了该图片
				if (fileName != null)
				{
					drawable = this.loadDrawable(fileName, limitWPixel);

					// A file decode is put into the memory cache under the same key, so the next
					// call with this URL and width skips the file.
					if (drawable != null)
						imageCache.cacheDrawable(url, limitWPixel, drawable);
				}
			}
		}
		if (drawable != null)
		{
			if (cornerRadius > 0)
				this.setImageBitmap(roundCorners(scaleBitmap(((BitmapDrawable) drawable).getBitmap(), bitmapWidth, bitmapHeight), cornerRadius, this));
			else
				this.setImageDrawable(drawable);
			imgLoading = false;
		}
		else
		{
			// No local copy: the request goes out with the handler, and the image appears only
			// when handleMessage gets the reply.
			imageService.sendImage(listener, 0, service, url, 0, true, -1, -1, true, false);
		}
	}

	public String getImgUrl()
	{
		return imgUrl;
	}

	public boolean getImgLoading()
	{
		return imgLoading;
	}


	public void setmWeith(int bitmapWidth)
	{
		this.bitmapWidth = bitmapWidth;
	}

	public void setmHeight(int bitmapHeight)
	{
		this.bitmapHeight = bitmapHeight;
	}

	@Override
	public void setImageDrawable(Drawable drawable)
	{
		// invalidate forces a redraw after every drawable change, including the ones made from
		// handleMessage.
		super.setImageDrawable(drawable);
		invalidate();
	}

	//设置加载图片时使用的限制宽度
	public void setImgViewWidth(int imgViewWidth)
	{
		this.imgViewWidth = imgViewWidth;
	}

	public void setMyPartid(int partId)
	{
		this.partId = partId;
	}
}
