/*
 * Serves as the header view for a PtrFrameLayout, turning its refresh callbacks into changes to
 * the arrow, hint text, spinner and timestamp. Every constructor calls init, which inflates the
 * layout and builds the arrow animations once. Pulling past the refresh offset flips the arrow and
 * hint. The start of a refresh swaps the arrow for the spinner, and completion restores the arrow
 * and records the time.
 */
package com.rennenex.ngjcpm.ui;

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
import java.util.Date;

/**
 * 下拉刷新组件
 * 
 * 
 */

public class PullToRefreshHeader extends FrameLayout implements PtrUIHandler {

	private LinearLayout headerLayout; // 整个容器
	private TextView hintView; // 提示文字
	private ImageView arrow; // 下拉箭头
	private ProgressBar progressBar; // 转动的圆环
	private TextView timeView; // 更新时间

	private Animation rotateUp; // 箭头向上转动
	private Animation rotateDown; // 箭头向下转动

	private final int animationDuration = 180; // 动画持续时间

	private int state; // 当前状态

	public PullToRefreshHeader(Context context) {
		super(context);
		init(context);
	}

	public PullToRefreshHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PullToRefreshHeader(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * Inflates the header without a parent and adds it, so findViewById searches it. The time view
	 * starts with the current time in yyyy-MM-dd HH:mm form.
	 */
	private void init(Context context) {
		this.state = 0;
		headerLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout._xlistview_header, null);
		addView(headerLayout);
		arrow = (ImageView) findViewById(R.id.xlistview_header_arrow);
		hintView = (TextView) findViewById(R.id.xlistview_header_hint_textview);
		timeView = (TextView) findViewById(R.id.xlistview_header_time);
		// 设置时间
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		timeView.setText(format.format(new Date()));
		progressBar = (ProgressBar) findViewById(R.id.xlistview_header_progressbar);

		// Both rotations pivot on the arrow's center and keep their end angle through
		// setFillAfter. After rotateUp the arrow stays turned 180 degrees until rotateDown or
		// clearAnimation.
		rotateUp = new RotateAnimation(0F, -180F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
		rotateUp.setDuration(animationDuration);
		rotateUp.setFillAfter(true);
		rotateDown = new RotateAnimation(-180F, 0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
		rotateDown.setDuration(animationDuration);
		rotateDown.setFillAfter(true);
	}

	/**
	 * Shows the arrow, hides the spinner and restores the pull hint.
	 */
	@Override
	public void onUIReset(PtrFrameLayout frame) {
		// 下拉刷新
		arrow.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.INVISIBLE);
		hintView.setText("下拉刷新");
	}

	/**
	 * Acts only when the position crosses offsetToRefresh between two updates while the finger is
	 * down and status is PTR_STATUS_PREPARE. With offset 100, a move from 95 to 105 runs rotateUp
	 * and the release hint, and a move back runs rotateDown. A move from 100 to 101 counts as
	 * crossing, but 99 to 100 does not, because the current position must be strictly past the
	 * offset.
	 */
	@Override
	public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator crv) {

		final int offsetToRefresh = frame.getOffsetToRefresh();
		final int currentPos = crv.getCurrentPosY();
		final int lastPos = crv.getLastPosY();

		if (currentPos < offsetToRefresh && lastPos >= offsetToRefresh) {
			if (isUnderTouch && status == PtrFrameLayout.PTR_STATUS_PREPARE) {
				arrow.clearAnimation();
				arrow.startAnimation(rotateDown);
				hintView.setText("下拉刷新");
				LogUtils.logError("HINT_NORMAL", "下拉刷新");
			}
		} else if (currentPos > offsetToRefresh && lastPos <= offsetToRefresh) {
			if (isUnderTouch && status == PtrFrameLayout.PTR_STATUS_PREPARE) {
				arrow.clearAnimation();
				arrow.startAnimation(rotateUp);
				hintView.setText("松开刷新数据");
				LogUtils.logError("HINT_READY", "松开刷新数据");
			}
		}
	}

	@Override
	public void onUIRefreshPrepare(PtrFrameLayout frame) {
		// 放开刷新

	}

	@Override
	public void onUIRefreshBegin(PtrFrameLayout frame) {
		// 加载中
		hintView.setText("正在加载...");

		progressBar.setVisibility(View.VISIBLE);

		arrow.clearAnimation();
		arrow.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onUIRefreshComplete(PtrFrameLayout frame) {
		// 完成刷新
		hintView.setText("刷新完成");
		arrow.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.INVISIBLE);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		timeView.setText(format.format(new Date()));
	}

}
