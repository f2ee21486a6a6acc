/*
 * Loading dialog that plays a frame-by-frame image animation while shown. show posts message 1 and
 * restarts message 8995 on its LoadingHandler. Each 8995 draws the next frame and reposts itself
 * after 150 ms, looping through a 20-entry table. dismiss posts 9509, which hides the image,
 * cancels pending frames and rewinds to the first frame.
 */
package com.rennenex.ngjcpm.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.rennenex.lock.R;

/**
 * 自定义的等待dialog
 * 
 */
public class LoadingDialog extends Dialog {
	/**
	 * Read by CancelClickListener: the cancel image dismisses the dialog only while this is 0.
	 */
	int busy = 0;
	/**
	 * LoadingHandler, which routes every message to updateFrame and also keeps message 1 cycling
	 * while the dialog shows.
	 */
	Handler handler;
	private ImageView waitView;
	private ImageView blockView;
	private ImageView cancelView;
	private RotateAnimation rotateAnimation;

	/**
	 * Builds the views immediately, so the dialog is ready to show after construction.
	 */
	public LoadingDialog(Context context) {
		super(context, R.style.dialog);
		handler = new LoadingHandler(this);
		initView();
	}

	/**
	 * Frame table used when imageSet is 8193: images 1 to 10, then 6 to 10, then 2 to 6, 20
	 * entries in all.
	 */
	private int[] orderFrames = new int[] {
			R.mipmap.ld_order_1,
			R.mipmap.ld_order_2,
			R.mipmap.ld_order_3,
			R.mipmap.ld_order_4,
			R.mipmap.ld_order_5,
			R.mipmap.ld_order_6,
			R.mipmap.ld_order_7,
			R.mipmap.ld_order_8,
			R.mipmap.ld_order_9,
			R.mipmap.ld_order_10,
			R.mipmap.ld_order_6,
			R.mipmap.ld_order_7,
			R.mipmap.ld_order_8,
			R.mipmap.ld_order_9,
			R.mipmap.ld_order_10,
			R.mipmap.ld_order_2,
			R.mipmap.ld_order_3,
			R.mipmap.ld_order_4,
			R.mipmap.ld_order_5,
			R.mipmap.ld_order_6
	};
	/**
	 * Table for any other imageSet; it must be at least as long as orderFrames because frameIndex
	 * wraps on orderFrames.length.
	 */
	private int[] rowFrames = new int[] {
			R.mipmap.ld_row_1,
			R.mipmap.ld_row_2,
			R.mipmap.ld_row_3,
			R.mipmap.ld_row_4,
			R.mipmap.ld_row_5,
			R.mipmap.ld_row_6,
			R.mipmap.ld_row_7,
			R.mipmap.ld_row_8,
			R.mipmap.ld_row_9,
			R.mipmap.ld_row_10,
			R.mipmap.ld_row_6,
			R.mipmap.ld_row_7,
			R.mipmap.ld_row_8,
			R.mipmap.ld_row_9,
			R.mipmap.ld_row_10,
			R.mipmap.ld_row_2,
			R.mipmap.ld_row_3,
			R.mipmap.ld_row_4,
			R.mipmap.ld_row_5,
			R.mipmap.ld_row_6
	};
	/**
	 * Chooses the frame table in updateFrame; initView sets it to 8193.
	 */
	private int imageSet;

	/**
	 * Called by LoadingHandler for every message; only codes 9509 and 8995 act here, and all
	 * others are ignored.
	 */
	final void updateFrame(Message msg) {
		if (msg.what == 9509) {
			blockView.setVisibility(View.GONE);
			// Removing queued 8995 messages breaks the self-reposting loop, and resetting
			// frameIndex makes the next show start at the first frame.
			handler.removeMessages(8995);
			frameIndex = 0;
		} else if (msg.what == 8995) {
			blockView.setVisibility(View.VISIBLE);
			if (imageSet == 8193) {
				blockView.setImageResource(orderFrames[frameIndex]);
			} else {
				blockView.setImageResource(rowFrames[frameIndex]);
			}

			// With 20 entries, index 19 is drawn, becomes 20 and resets to 0, so one full cycle
			// takes 20 × 150 ms = 3 s.
			if (++frameIndex >= orderFrames.length) {
				frameIndex = 0;
			}
			// Reposts itself until 9509 or show removes the pending message.
			handler.sendEmptyMessageDelayed(8995, 150);
		}
	}

	/**
	 * The cancel image starts hidden but is already wired to CancelClickListener.
	 */
	private void initView() {
		setContentView(R.layout._my_loading_view);
		imageSet = 8193;

		waitView = (ImageView) findViewById(R.id.progressBarWait);
		blockView = (ImageView) findViewById(R.id.progressBlock2);
		cancelView = (ImageView) findViewById(R.id.layCancel);
		cancelView.setVisibility(View.GONE);
		cancelView.setOnClickListener(new CancelClickListener(this));

		initRotation();
		getWindow().setWindowAnimations(R.anim.anim_wait);

	}
	/**
	 * Next table entry to draw, kept within 0 to 19 by updateFrame.
	 */
	private int frameIndex = 0;

	/**
	 * Builds a 2 s full turn about the view's centre that restarts forever.
	 */
	private void initRotation() {
		rotateAnimation = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimation.setDuration(2000);
		rotateAnimation.setRepeatCount(Animation.INFINITE);
		rotateAnimation.setRepeatMode(Animation.RESTART);
		rotateAnimation.setStartTime(Animation.START_ON_FIRST_FRAME);
	}

	@Override
	public void dismiss() {
		// Posted rather than handled inline, so the frame loop stops on the handler's next pass.
		handler.sendEmptyMessage(9509);
		super.dismiss();
	}

	@Override
	public void setTitle(int titleId) {
		// Resolves the string resource and delegates to the CharSequence overload.
		setTitle(getContext().getString(titleId));
	}

	@Override
	public void setTitle(CharSequence title) {
		if (TextUtils.isEmpty(title)) {
		}

	}

	@Override
	public void show() {
		// Message 1 starts LoadingHandler's 300 ms repeating cycle.
		handler.sendEmptyMessage(1);
		// Clearing pending 8995 messages before posting one keeps a repeated show from running two
		// frame loops at once.
		handler.removeMessages(8995);
		handler.sendEmptyMessage(8995);
		super.show();
	}
}
