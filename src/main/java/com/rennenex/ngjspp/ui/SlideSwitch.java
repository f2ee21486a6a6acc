/*
 * Two-state switch drawn from three bitmaps: an on or off background chosen by the touch x, with a
 * thumb slid across it. Its own OnTouchListener tracks the finger while dragging. On release it
 * toggles the checked state, notifies the change listener and redraws. setChecked sets the state
 * directly without touch. The bitmaps are drawn at natural size from the top-left corner.
 */
package com.rennenex.ngjspp.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.rennenex.lock.R;

public class SlideSwitch extends View implements View.OnTouchListener {

	private boolean checked;
	private boolean touching = false;
	private float downX, currentX;
	private SlideSwitchListener onChangedListener;
	private UiMarker onClickSlideListener;
	private Bitmap onBitmap, offBitmap, slideBitmap;
	private final int initialOffset = 0;
	/**
	 * Left edge of the thumb; recomputed on every onDraw from touching, currentX and checked.
	 */
	float thumbLeft = 0;

	public SlideSwitch(Context context) {
		super(context);
		checked = false;
		loadBitmaps();
	}

	public SlideSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
		checked = false;
		loadBitmaps();
	}

	/**
	 * Decodes the default images and registers this view as its own touch listener. Both
	 * constructors call it, so the bitmaps exist before the first draw or touch.
	 */
	public void loadBitmaps() {
		onBitmap = BitmapFactory.decodeResource(getResources(),
				R.mipmap.icon_list_jf);
		offBitmap = BitmapFactory.decodeResource(getResources(),
				R.mipmap.icon_list_gywm);
		slideBitmap = BitmapFactory.decodeResource(getResources(),
				R.mipmap.icon_list_gsdmds);
		this.setOnTouchListener(this);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Matrix matrix = new Matrix();
		Paint paint = new Paint();

		// The background switches at half the on-bitmap width. With a 100 px bitmap, x below 50
		// draws the off image.
		if (currentX < (onBitmap.getWidth() / 2)) {
			canvas.drawBitmap(offBitmap, matrix, paint);
		} else {
			canvas.drawBitmap(onBitmap, matrix, paint);
		}

		// While dragging, the thumb is centred on the finger. Past the right edge it is centred on
		// that edge, and the clamp below then pulls it back inside.
		if (touching) {
			if (currentX >= onBitmap.getWidth()) {
				thumbLeft = (onBitmap.getWidth() - (slideBitmap.getWidth() / 2));
			} else {
				thumbLeft = (currentX - (slideBitmap.getWidth() / 2));
			}
		} else {
			if (checked) {
				thumbLeft = (onBitmap.getWidth() - slideBitmap.getWidth());
			} else {
				thumbLeft = initialOffset;
			}
		}

		// Keeps the thumb inside the background. For example, with a 100 px background and a 40 px
		// thumb, thumbLeft stays within 0..60.
		if (thumbLeft < initialOffset) {
			thumbLeft = initialOffset;
		} else if (thumbLeft > onBitmap.getWidth() - slideBitmap.getWidth()) {
			thumbLeft = onBitmap.getWidth() - slideBitmap.getWidth();
		}

		canvas.drawBitmap(slideBitmap, thumbLeft, initialOffset, paint);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// 判断当前是否能进行拖动操作
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A down outside the off-bitmap's bounds returns false, so the rest of that gesture is
			// not tracked.
			if (event.getX() > offBitmap.getWidth()
					|| event.getY() > offBitmap.getHeight()) {
				return false;
			}
			touching = true;
			downX = event.getX();
			currentX = downX;
			break;
		case MotionEvent.ACTION_MOVE:
			currentX = event.getX();
			break;
		case MotionEvent.ACTION_UP:
			touching = false;
			// Release toggles rather than following the drag. A checked switch always turns off.
			// An unchecked one turns on unless the finger lifts at or past the on-bitmap's right
			// edge. For example, unchecked with width 100 and thumb 40, an up at x 70 sets checked
			// and currentX 60.
			if (event.getX() >= onBitmap.getWidth() || checked) {
				checked = false;
				currentX = 0;
			} else {
				checked = true;
				currentX = (onBitmap.getWidth() - slideBitmap.getWidth());
			}
			// Fires on every tracked release, including when an unchecked switch stays unchecked.
			if (onChangedListener != null) {
				onChangedListener.onSwitchChanged(this, checked);
			}
			break;
		default:
			break;
		}
		invalidate();
		return true;
	}

	/**
	 * Changes the state without calling the change listener.
	 */
	public void setChecked(boolean checked) {
		if (checked) {
			currentX = offBitmap.getWidth();
		} else {
			currentX = 0;
		}
		this.checked = checked;
		invalidate();
	}

	public void setOnChangedListener(SlideSwitchListener listener) {
		this.onChangedListener = listener;
	}

	public void setOnClickSlideSwitch(UiMarker listener) {
		this.onClickSlideListener = listener;
	}

	/**
	 * A zero id keeps the current bitmap for that slot. Nothing is invalidated here, so the new
	 * images appear at the next redraw.
	 */
	public void setPicture(int onRes, int offRes, int slideRes) {
		if (onRes != 0)
			onBitmap = BitmapFactory.decodeResource(getResources(), onRes);
		if (offRes != 0)
			offBitmap = BitmapFactory.decodeResource(getResources(), offRes);
		if (slideRes != 0)
			slideBitmap = BitmapFactory.decodeResource(getResources(), slideRes);
	}
}
