/*
 * Header view for the cube-views pull-to-refresh frame. It inflates a layout, binds an arrow, a
 * spinner and two text views, and then reacts to the frame's PtrUIHandler callbacks. When the pull
 * crosses the frame's refresh offset, the arrow flips with one of two 180 ms rotations. When a
 * refresh begins, the arrow is swapped for the spinner. Reset and completion bring the arrow back,
 * and completion also stamps the current time.
 */
package com.rennenex.ngjspp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rennenex.lock.R;
import com.rennenex.sdk.utils.LogUtils;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import java.text.SimpleDateFormat;

public class PullToRefreshHeader extends FrameLayout implements PtrUIHandler {

	private ImageView arrowImage;
	private ProgressBar progressBar;
	private TextView hintTextView;
	private TextView timeTextView;
	
	private Animation rotateUpAnimation;
	private Animation rotateDownAnimation;
	
	private int currentState;
	
	/**
	 * Degrees turned by both arrow animations. It is used negated, so the flip turns
	 * counter-clockwise.
	 */
	private final int maxRotation = 180;//最大旋转角度

	private LinearLayout headerLayout;

	public PullToRefreshHeader(Context context,
			AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	public PullToRefreshHeader(Context context,
			AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public PullToRefreshHeader(Context context) {
		super(context);
		initViews(context);
	}

	private void initViews(Context context) {
		currentState = 0;
		LayoutInflater mInflater = LayoutInflater.from(context);
		// Inflated with no parent, so the XML root's layout params are not applied. It becomes the
		// single child that the later findViewById calls search.
		headerLayout = (LinearLayout)mInflater.inflate(R.layout._xlistview_header, null);
		addView(headerLayout);
		
		// These lookups must run after addView, because findViewById searches this frame's
		// children. Each cast must match the widget type behind that id in the inflated layout.
		arrowImage = (ImageView) findViewById(R.id.xlistview_header_content);
		hintTextView = (TextView) findViewById(R.id.xlistview_footer_progressbar);
		timeTextView = (TextView) findViewById(R.id.xlistview_footer_hint_textview);
		
		// Shows a minute-precision time from creation until the first refresh completes.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		timeTextView.setText(format.format(new java.util.Date()));;
		
		progressBar = (ProgressBar) findViewById(R.id.xlistview_header_text);
		
		// Both rotations pivot on the arrow's centre (0.5 of its own size). fillAfter keeps the
		// end angle, so the arrow stays flipped between position events.
		rotateUpAnimation = new RotateAnimation(0f, -1 * maxRotation,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		rotateUpAnimation.setDuration(180l);
		rotateUpAnimation.setFillAfter(true);
		rotateDownAnimation = new RotateAnimation(-1 * maxRotation, 0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		rotateDownAnimation.setDuration(180l);
		rotateDownAnimation.setFillAfter(true);
	}


	@Override
	public void onUIReset(PtrFrameLayout frame) {
		// Restores the idle look but does not clear the arrow's rotation.
		arrowImage.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.INVISIBLE);
		hintTextView.setText("下拉刷新");
	}


	@Override
	public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status,
			PtrIndicator indicator) {
		// The indicator's last Y is stored in currentPos and its current Y in lastPos. The
		// branches below read them that way round.
		final int mOffsetToRefresh = frame.getOffsetToRefresh();
		final int currentPos = indicator.getLastPosY();
		final int lastPos = indicator.getCurrentPosY();
		
		// Fires when the previous Y was at or past the offset and the new Y is below it. For
		// example, with offset 100, previous 105 and now 95, the arrow rotates back and the pull
		// hint returns.
		if (lastPos < mOffsetToRefresh && currentPos >= mOffsetToRefresh) {
			// Only touch-driven moves with status 2 change the arrow. Moves made while the finger
			// is up leave it as it is.
			if (isUnderTouch && status == 2) {
				// Dropping the filled rotation first makes the new animation start from its own
				// start angle.
				arrowImage.clearAnimation();
				arrowImage.startAnimation(rotateDownAnimation);
				hintTextView.setText("下拉刷新");
				LogUtils.logError("HINT_NORMAL", "下拉刷新");
				
			}
		} else if (lastPos > mOffsetToRefresh && currentPos <= mOffsetToRefresh) {
			// Second case: the previous Y was at or below the offset and the current Y is above
			// it. For example, with previous 95 and now 110, the arrow flips up and the release
			// hint shows.
			if (isUnderTouch && status == 2) {
				arrowImage.clearAnimation();
				arrowImage.startAnimation(rotateUpAnimation);
				hintTextView.setText("松开刷新数据");
				LogUtils.logError("HINT_READY", "松开刷新数据");
			}
		}
	}

	@Override
	public void onUIRefreshPrepare(PtrFrameLayout frame) {
		
	}

	@Override
	public void onUIRefreshBegin(PtrFrameLayout frame) {
		hintTextView.setText("正在加载...");
		progressBar.setVisibility(View.VISIBLE);
		// Clears the filled rotation so the arrow reappears unrotated on completion.
		arrowImage.clearAnimation();
		arrowImage.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onUIRefreshComplete(PtrFrameLayout frame) {
		hintTextView.setText("刷新完成");
		arrowImage.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.INVISIBLE);
		// A new formatter each time; the time label now shows when the refresh finished.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		timeTextView.setText(format.format(new java.util.Date()));
	}
	
}
