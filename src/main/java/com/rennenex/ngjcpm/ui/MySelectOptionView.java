/*
 * Builds a pop-up list of text options with a cancel button inside this layout. The first
 * showOptions inflates the dialog layout into this view and keeps its page, options container and
 * cancel view. Later calls only store new options and cancel text, then rebuild. Clicks on the
 * page, the cancel view and each option go to separate listener objects built with this view, and
 * option listeners also receive their index.
 */
package com.rennenex.ngjcpm.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennenex.lock.R;

public class MySelectOptionView extends LinearLayout {

	private String[] options;
	private TextView cancelView;
	private LinearLayout optionsLayout;
	private String cancelText;
	private LayoutInflater inflater;
	private Context context;
	private RelativeLayout pageLayout;
	SelectOptionCallback listener;

	public MySelectOptionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public MySelectOptionView(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * 设置取消按钮文字
	 */
	private void setupCancel() {
		// An empty or null cancelText leaves whatever text the inflated layout already has.
		if (!TextUtils.isEmpty(cancelText))
			cancelView.setText(cancelText);
		cancelView.setOnClickListener(new SelectOptionActionClickListener(this));
	}

	/**
	 * Clears previous option views, then adds one TextView per option with a 1 px gray divider
	 * between neighbours, so 3 options give 5 children. Null or empty options return after
	 * clearing, without changing visibility.
	 */
	private void buildOptions() {
		if (optionsLayout != null && optionsLayout.getChildCount() > 0)
			optionsLayout.removeAllViewsInLayout();
		if (!(options != null && options.length > 0))
			return;
		int size = options.length;
		for (int i = 0; i < size; i++) {
			TextView option = new TextView(context);
			option.setBackgroundResource(R.drawable.bg_white_corner);
			option.setText(options[i]);
			option.setTextAppearance(context, R.style.mySelectOptionText);
			option.setPadding(getResources().getDimensionPixelSize(R.dimen.my_margin_25), getResources().getDimensionPixelSize(R.dimen.my_margin_25),
					getResources().getDimensionPixelSize(R.dimen.my_margin_25), getResources().getDimensionPixelSize(R.dimen.my_margin_25));
			option.setGravity(Gravity.CENTER);
			option.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			optionsLayout.addView(option);
			option.setOnClickListener(new SelectOptionItemClickListener(this, i));
			if (i < size - 1) {
				View split = new View(context);
				split.setBackgroundColor(getResources().getColor(R.color.gray_dd));
				split.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 1));
				optionsLayout.addView(split);
			}
		}
		optionsLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 显示选项对话框
	 */
	public void showOptions(String[] options, String cancelText) {
		// Inflation happens only while pageLayout is null. The views used by setupCancel and
		// buildOptions therefore exist only after the first showOptions.
		if (pageLayout == null) {
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			inflater.inflate(R.layout.my_select_option_dialog, this);
			pageLayout = (RelativeLayout) findViewById(R.id.layMySelectPage);
			pageLayout.setOnClickListener(new SelectOptionButtonClickListener(this));
			optionsLayout = (LinearLayout) findViewById(R.id.layForOptions);
			cancelView = (TextView) findViewById(R.id.tvCancel);
		}

		this.options = options;
		this.cancelText = cancelText;
		setupCancel();
		buildOptions();
		
	}

	public void setOnMySelectOptionViewListener(SelectOptionCallback listener)
	{
		this.listener = listener;
	}
}
