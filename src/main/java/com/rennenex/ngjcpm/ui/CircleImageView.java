/*
 * ImageView that paints its bitmap as a centre-cropped circle and fills itself from a
 * DrawableCache or, on a miss, from an image request through LoginManager. loadImage tries the
 * memory cache and then a cached file through showCached, and requests the image only when both
 * miss. The reply comes back as a Message to onHandlerMessage, which accepts it only for the url
 * showCached last recorded. The url and imageCache fields are the state shared between those two
 * steps.
 */
package com.rennenex.ngjcpm.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.rennenex.ngjcpm.service.LoginManager;
import com.rennenex.sdk.netdata.message.ImgNetdataResp;
import com.rennenex.sdk.utils.BitmapUtils;
import com.rennenex.sdk.utils.DrawableCache;

/**
 * 圆形图片, 图片通过登录管理器从网络或缓存加载
 */
public class CircleImageView extends ImageView {

	private final Paint bitmapPaint = new Paint();
	private final Matrix shaderMatrix = new Matrix();
	private String url;
	private DrawableCache imageCache;
	private CircleImageViewHandler callback;

	public CircleImageView(Context context) {
		super(context);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		// Non-bitmap drawables, and a view that has not been laid out yet, fall back to normal
		// ImageView drawing.
		if (!(drawable instanceof BitmapDrawable) || getWidth() == 0 || getHeight() == 0) {
			super.onDraw(canvas);
			return;
		}
		Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		// 居中裁剪到视图大小
		float scale = Math.max((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
		// The larger ratio makes the bitmap cover both sides of the view. For example, a 200x100
		// bitmap in a 100x100 view gets scale max(0.5, 1.0) = 1.0 and an x shift of (100 - 200) /
		// 2 = -50, so the middle 100x100 shows.
		shaderMatrix.setScale(scale, scale);
		shaderMatrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2,
				(getHeight() - bitmap.getHeight() * scale) / 2);
		shader.setLocalMatrix(shaderMatrix);
		bitmapPaint.setAntiAlias(true);
		bitmapPaint.setShader(shader);
		// The radius is half the shorter side, so a non-square view gets the largest centred
		// circle that fits.
		canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, bitmapPaint);
	}

	/**
	 * 加载图片: 先取内存缓存, 没有时请求网络(或文件缓存)
	 */
	public void loadImage(LoginManager imageService, String imageUrl, int cacheMode) {
		// Without a service or a url nothing changes, and the view keeps whatever it already
		// shows.
		if (imageService == null || TextUtils.isEmpty(imageUrl))
			return;

		// One handler per view is created on first use and reused for later requests.
		if (callback == null)
			callback = new CircleImageViewHandler(this);

		if (!showCached(imageService.getHelper(), imageUrl))
			imageService.requestImage(callback, 0, cacheMode, imageUrl, 0, true, -1, -1, true, false);
	}

	/**
	 * 显示缓存中的图片(内存或文件), 没有时返回false, 由调用者请求网络
	 */
	protected boolean showCached(DrawableCache imageCache, String imageUrl) {
		// The cache and url are recorded before any lookup. This lets onHandlerMessage reach the
		// cache and drop replies for an older url.
		this.imageCache = imageCache;
		this.url = imageUrl;
		Drawable d = imageCache.getDrawable(imageUrl, 0);
		if (d == null) {
			// On a memory miss, a cached file name, if there is one, is decoded and put back into
			// memory so the next call hits the memory cache.
			String fileName = imageCache.getCachedString(imageUrl, 0);
			if (fileName != null) {
				d = BitmapUtils.loadDrawable(fileName, 0);
				if (d != null)
					imageCache.cacheDrawable(imageUrl, 0, d);
			}
		}
		if (d != null)
			setImageDrawable(d);
		return d != null;
	}

	public final void onHandlerMessage(Message msg) {
		// 图片网络请求的返回消息
		if (msg.what == 32769) {
			ImgNetdataResp resp = (ImgNetdataResp) msg.obj;
			// Failed replies, and replies whose url is no longer this view's current url, are
			// ignored, so a late reply never replaces a newer image.
			if (resp.error != 0 || !TextUtils.equals(resp.dataUrl, url))
				return;
			Drawable result = BitmapUtils.loadDrawable(resp.cacheFileName, 0);
			if (result != null) {
				imageCache.cacheDrawable(resp.dataUrl, 0, result);
				setImageDrawable(result);
			}
		}
	}
}
