/*
 * EditText that shows a clear icon in its right compound-drawable slot only while it has focus and
 * holds text, and treats a tap on that icon as a clear action. Focus changes and text changes both
 * drive setClearIconVisible. The hasFocus field tells text changes whether the icon may show.
 */
package com.rennenex.ngjcpm.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.rennenex.lock.R;

/**
 * 带清除图标的输入框: 有内容且获得焦点时右侧显示清除图标, 点击图标时通知监听者(无监听者时清空内容)
 */
public class ClearEditText extends EditText implements View.OnFocusChangeListener, TextWatcher {

	private Drawable clearDrawable;
	private Marker drawableRightListener;
	private boolean hasFocus;

	public ClearEditText(Context context) {
		this(context, null);
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// A right drawable given in the layout is used as the icon, otherwise icon_qx. Bounds are
		// set because setCompoundDrawables uses a drawable's bounds exactly as they are.
		clearDrawable = getCompoundDrawables()[2];
		if (clearDrawable == null) {
			clearDrawable = getResources().getDrawable(R.mipmap.icon_qx);
		}
		clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
		// The icon starts hidden until the field has both focus and text.
		setClearIconVisible(false);
		setOnFocusChangeListener(this);
		addTextChangedListener(this);
	}

	public void setDrawableRightListener(Marker listener) {
		this.drawableRightListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
			// This check only runs on ACTION_UP while the icon is showing. The tap zone lies
			// between the right padding and the start of the drawable area. For example, width
			// 300, total right padding 60 and plain right padding 10 accept x from 240 to 290,
			// both ends excluded.
			boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight())
					&& event.getX() < (getWidth() - getPaddingRight());
			if (touchable) {
				if (drawableRightListener != null) {
					drawableRightListener.onDrawableRightClick(this);
				} else {
					// setText triggers onTextChanged, which hides the icon again while the field
					// is focused.
					setText("");
				}
				// Returning true skips the EditText's own handling of this ACTION_UP.
				return true;
			}
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		this.hasFocus = hasFocus;
		setClearIconVisible(hasFocus && getText().length() > 0);
	}

	protected void setClearIconVisible(boolean visible) {
		Drawable right = visible ? clearDrawable : null;
		// The left, top and bottom drawables are kept; only the right slot changes.
		setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right,
				getCompoundDrawables()[3]);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int count, int after) {
		if (hasFocus) {
			setClearIconVisible(s.length() > 0);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
