/*
 * Vertical LinearLayout that lays out one TextView per map in two equal-width columns. Each cell
 * shows the map's lockname and reports its index through GridItemClickListener. textViews keeps
 * the cells in data order, so setMyLockinfo can mark a cell by that same index.
 */
package com.rennenex.ngjcpm.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennenex.lock.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * 两列的门禁网格: 每项显示 lockname, 点击时通知 itemListener
 */
public class MyGridView extends LinearLayout {

	ValueListener itemListener;
	private final ArrayList<TextView> textViews = new ArrayList<TextView>();

	public MyGridView(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setOnItemClickListener(ValueListener listener) {
		this.itemListener = listener;
	}

	/**
	 * 设置数据并重建网格
	 */
	public void setData(ArrayList<Map<String, String>> data) {
		removeAllViews();
		textViews.clear();
		LinearLayout row = null;
		for (int i = 0; i < data.size(); i++) {
			// A new row starts at each even index. With an odd count the last row holds a single
			// cell, which takes the full width because it is the row's only weighted child.
			if (i % 2 == 0) {
				row = new LinearLayout(getContext());
				row.setOrientation(HORIZONTAL);
				addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			}
			TextView textView = new TextView(getContext());
			textView.setGravity(Gravity.CENTER);
			// A map without lockname shows the text null.
			textView.setText(String.valueOf(data.get(i).get("lockname")));
			textView.setOnClickListener(new GridItemClickListener(this, i));
			// Width 0 with weight 1 splits each row evenly between its cells.
			row.addView(textView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			textViews.add(textView);
		}
	}

	/**
	 * 标记附近找到的门禁
	 */
	public void setMyLockinfo(int position) {
		// Out-of-range positions are ignored. A mark stays until setData rebuilds the cells, and
		// it clears that cell's other compound drawables.
		if (position < 0 || position >= textViews.size()) {
			return;
		}
		Drawable found = getResources().getDrawable(R.mipmap.button_tj);
		found.setBounds(0, 0, found.getMinimumWidth(), found.getMinimumHeight());
		textViews.get(position).setCompoundDrawables(null, found, null, null);
	}
}
