/*
 * Lays out an adapter's item views as plain LinearLayout children and negotiates touch
 * interception with its parent. setAdapter registers observer with the adapter, then appends one
 * view per item.
 */
package com.rennenex.ngjcpm.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.LinearLayout;

import com.rennenex.sdk.utils.LogUtils;

public class MyLinearLayoutForListView extends LinearLayout {
	public ListViewListener observer = new ListViewListenerAdapter(MyLinearLayoutForListView.this);
	float downY;
	private ListAdapterBase adapter;
	private Flag itemClickListener;


	public MyLinearLayoutForListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyLinearLayoutForListView(Context context) {
		super(context);
	}

	/**
	 * Appends to the existing children; nothing is removed first.
	 */
	private void addItemViews() {
		if (adapter == null)
			return;
		for (int i = 0; i < adapter.getCount(); i++) {
			View itemView = adapter.getView(i);
			adapter.getItem(i);
			addView(itemView);
		}
	}

	private void requestDisallowIntercept(boolean intercept) {
		ViewParent parent = getParent();
		if (parent != null)
			parent.requestDisallowInterceptTouchEvent(intercept);
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return super.onInterceptTouchEvent(ev);
	}

	/**
	 * ACTION_DOWN records Y, asks the parent not to intercept and returns true so later events
	 * arrive here. On ACTION_MOVE the parent may intercept only when the finger is more than 1000
	 * px below downY and scrollY is 0. For example, down at 100 then a move at 1150 returns false
	 * and releases the parent. ACTION_UP keeps interception blocked.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		super.onTouchEvent(ev);
		boolean resume = false;
		boolean isTop = false;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();

			requestDisallowIntercept(true);
			resume = true;
			break;
		case MotionEvent.ACTION_UP:
			requestDisallowIntercept(true); // 不拦截
			break;
		case MotionEvent.ACTION_MOVE:
			LogUtils.logVerbose("event.getY()", ">>>>>>" + ev.getY());
			LogUtils.logVerbose("lastDownY", ">>>>>>" + downY);
			LogUtils.logVerbose("getScrollY", ">>>>>>" + getScrollY());
			isTop = ev.getY() - downY > 1000 && getScrollY() == 0;
			LogUtils.logVerbose("isTop", "" + isTop);
			if (isTop) {
				requestDisallowIntercept(false); // 允许父控件拦截
				resume = false;
			} else {
				resume = true;
				requestDisallowIntercept(true); // 不拦截
			}

			break;
		}
		return resume;

	}

	/**
	 * adapter must not be null, because setOnChangeListener is called on it before any check.
	 */
	public void setAdapter(ListAdapterBase adapter) {
		this.adapter = adapter;
		adapter.setOnChangeListener(observer);
		addItemViews();

	}

	public void setOnItemClickListener(Flag listener) {
		itemClickListener = listener;
	}
}
