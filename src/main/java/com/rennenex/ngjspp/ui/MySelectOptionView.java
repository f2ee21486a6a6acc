/*
 * Reusable widget made of a title and a vertical list of option rows, built from an inflated
 * layout. init inflates the layout only on its first call, because optionContainer stays null
 * until then. Every call to init rebinds the title and rebuilds the option rows, so it can be
 * called again to replace the options. Each row gets an OptionItemClickListener holding its index,
 * and the container and title get their own click listeners. The callbacks reach this view through
 * the package-visible listener field, set with setOnMySelectOptionViewListener.
 */
package com.rennenex.ngjspp.ui;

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

/**
 * 由标题和选项列表组成的可复用选择组件
 */
public class MySelectOptionView extends LinearLayout
{
	/**
	 * Stored in the constructors because init and buildOptions create views and get the inflater
	 * from it.
	 */
	private Context context;
	private LayoutInflater inflater;
	private String[] options;//选项
	private String title;//标题
	private RelativeLayout optionContainer;
	private TextView titleView;//标题
	private LinearLayout optionsLayout;//选项容器
	OptionSelectListener listener;

	public MySelectOptionView(Context context)
	{
		super(context);
		this.context = context;
	}

	public MySelectOptionView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
	}

	private void bindTitle()
	{
		// An empty or null title keeps whatever text the title view already has, but the click
		// listener is set again on every call.
		if (!TextUtils.isEmpty(this.title))
			this.titleView.setText(this.title);
		this.titleView.setOnClickListener(new SecondOptionClickListener(this));
	}

	private void buildOptions()
	{
		// Clears rows from an earlier init so repeated calls do not stack duplicates.
		if (this.optionsLayout != null && this.optionsLayout.getChildCount() > 0)
			this.optionsLayout.removeAllViewsInLayout();

		// With null or empty options the layout is left empty and its visibility is not changed.
		if (options != null && options.length > 0)
		{
			int count = this.options.length;
			for (int i = 0; i < count; i++)
			{
				TextView textView = new TextView(context);
				textView.setBackgroundResource(R.drawable.bg_white_corner);
				textView.setText(this.options[i]);
				textView.setTextAppearance(context, R.style.dialog_bottom_style);
				textView.setPadding(getResources().getDimensionPixelSize(R.dimen.my_margin_25), getResources().getDimensionPixelSize(R.dimen.my_margin_25), getResources().getDimensionPixelSize(R.dimen.my_margin_25), getResources().getDimensionPixelSize(R.dimen.my_margin_25));
				textView.setGravity(Gravity.CENTER);
				textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				optionsLayout.addView(textView);
				// The index i lets the click listener identify which option was chosen,
				// independent of the divider views in between.
				textView.setOnClickListener(new OptionItemClickListener(this, i));

				// Dividers go only between rows: 3 options give 3 rows and 2 one-pixel lines, 5
				// children in all.
				if (i < count - 1)
				{
					View viewLine = new View(context);
					viewLine.setBackgroundColor(getResources().getColor(R.color.gray_dark));
					viewLine.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
					optionsLayout.addView(viewLine);
				}
			}
			this.optionsLayout.setVisibility(View.VISIBLE);
		}
	}

	public void setOnMySelectOptionViewListener(OptionSelectListener listener)
	{
		this.listener = listener;
	}

	public void init(String[] options, String title)
	{
		// The inflate happens once; later calls reuse the found child views.
		if (this.optionContainer == null) {
			this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.inflater.inflate(R.layout.list_group_item, this);
			this.optionContainer = (RelativeLayout) findViewById(R.id.mSmartImageView);
			this.optionContainer.setOnClickListener(new FirstOptionClickListener(this));
			this.optionsLayout = (LinearLayout) findViewById(R.id.imgFinish);
			this.titleView = (TextView) findViewById(R.id.layPhone);
		}
		this.options = options;
		this.title = title;

		bindTitle();
		buildOptions();
	}
}
