/*
 * Builds a two-column grid of tappable cells from a list of maps, each cell showing the "lockname"
 * value under an icon. populateGrid clears the view, adds horizontal row layouts first, then puts
 * cell i into row i / 2 with a GridItemClickListener carrying i. textViews keeps the labels in
 * order, tagged with their index as a string, so setMyLockinfo can change one icon later. Data
 * must be supplied by setData or updateData before populateGrid runs.
 */
package com.rennenex.ngjspp.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils.TruncateAt;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennenex.lock.R;
import com.rennenex.ngjspp.global.NgjSPPApplication;
import com.rennenex.sdk.utils.LogUtils;

import java.util.ArrayList;
import java.util.Map;

public class MyGridView extends LinearLayout {

	private ArrayList<TextView> textViews;
	private ArrayList<Map<String, String>> data;
	private int itemWidth;
	private int type = 0;
	OnItemSelectedListener lockClickListener;
	
	public MyGridView(Context context) {
		super(context);
	}

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public MyGridView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * Recomputed from data.size() on each populateGrid.
	 */
	private int itemCount = new Integer(0);

	/**
	 * <构造item>
	 */
	private void styleItem(TextView textView, int position) {
		LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.my_margin_300), LayoutParams.WRAP_CONTENT);
		tvParams.setMargins(0,getResources().getDimensionPixelSize(R.dimen.my_margin_40),0,0);
		Drawable top = null;
		// type decides the icon for every cell built; 1 gives button_tj and anything else the
		// cancel icon.
		if(type == 1){
			top = getResources().getDrawable(R.mipmap.button_tj); 
		}else{
			top = getResources().getDrawable(R.mipmap.crop__ic_cancel); 
		}
		// setCompoundDrawables draws with the drawable's own bounds, so they must be set first or
		// the icon has no size.
		top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight()); //设置边界
		textView.setCompoundDrawables(null, top, null, null);
		textView.setGravity(Gravity.CENTER);
		textView.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.my_margin_35));
		textView.setTextColor(getResources().getColor(R.color.blue_my_select_text));
		textView.setTextSize(13);
		// String.valueOf shows the text "null" when a map lacks the "lockname" key.
		textView.setText(String.valueOf(data.get(position).get("lockname")));
		textView.setLayoutParams(tvParams);
		textView.setMaxLines(2);
		textView.setEllipsize(TruncateAt.END);
		// The string index is what setMyLockinfo matches on.
		textView.setTag(String.valueOf(position));
		textViews.add(textView);
		
	}



	public void populateGrid() {

		itemCount = data.size();// 也就是一个数组的长度
		
		if (textViews != null && textViews.size() >= 0)

		{ 
			textViews.clear();
		} else {
			textViews = new ArrayList<TextView>();
		}
		
		removeAllViews();
		
		if (itemCount > 0)

		{

			// For example, 5 items give num (int)(2 + 0.5) = 2, and the loop below adds num + 1 =
			// 3 row layouts, covering rows 0 to 2 used by i / 2.
			int num = itemCount % 2 == 0 ? itemCount / 2 : (int) ((itemCount / 2) + 0.5);
			

			for (int i = 0; i < num + 1; i++)

			{
				LinearLayout linearLayout1 = new LinearLayout(getContext());
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,	LayoutParams.WRAP_CONTENT);
				linearLayout1.setLayoutParams(layoutParams);
				linearLayout1.setOrientation(HORIZONTAL);
				linearLayout1.setBackgroundColor(getResources().getColor(R.color.gray_ee));
				addView(linearLayout1);

			}

			// Cells are half the screen width wide and 1.13 times that tall; a 1080 px screen
			// gives 540 by 610.
			itemWidth = (NgjSPPApplication.getInstance().getScreenWidth() / 2);

			for (int i = 0; i < itemCount; i++) {

				LinearLayout linearLayout = new LinearLayout(getContext());

				LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(itemWidth, (int) (itemWidth * 1.13));

				linearLayout.setOrientation(LinearLayout.VERTICAL);
				linearLayout.setLayoutParams(textParams);
				linearLayout.setBackgroundResource(R.drawable.bg_my_btn_gray_aa_bottom_right);
				linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
				
				TextView textView = new TextView(getContext());
				styleItem(textView, i);
				linearLayout.addView(textView);
				
				// Integer division picks the row, so cells 2 and 3 both go into row 1.
				LinearLayout linearLayout1 = (LinearLayout) getChildAt((int) Math.floor(i / 2));

				linearLayout1.addView(linearLayout);
				
				linearLayout.setOnClickListener(new GridItemClickListener(this, i));
				
			}
		}

	}

	public void updateData(ArrayList<Map<String, String>> argdata) {
		// Replaces the data and rebuilds at once; the logged size means argdata must not be null.
		data = null;
		data = argdata;
		LogUtils.logError("notifidata", ">>>>"+data.size());
		populateGrid();
	}

	/**
	 * Stores the list without rebuilding; populateGrid must be called afterwards.
	 */
	public void setData(ArrayList<Map<String, String>> data) {
		this.data = data;
	}
//(单个更换蓝色的方式)
	public void setMyLockinfo(int postion) {
		// Returns when no cells exist or the position is past the end. Otherwise it finds the cell
		// tagged with that position and swaps its top icon for button_tj, leaving other cells
		// unchanged.
		if (textViews == null || textViews.size() <= postion){ 

			return;
		}
		
		for (TextView textView : textViews) {
			if (String.valueOf(textView.getTag()).equals(String.valueOf(postion))) {
				textView.setCompoundDrawables(null, null, null, null);
				Drawable dra = getResources().getDrawable(R.mipmap.button_tj);
				dra.setBounds(0, 0, dra.getMinimumWidth(), dra.getMinimumHeight());
				textView.setCompoundDrawables(null, dra, null, null);
			}

		}

	}
	public void setOnClickLockListener(OnItemSelectedListener l)
	{
		lockClickListener = l;
	}
	
	/**
	 * 设置类型，为1时使用button_tj图标
	 * @param type
	 */
	public void setType(int type) {
		// Takes effect only for cells built by the next populateGrid.
		this.type = type;
		
		
	}
}
