/*
 * Vertical LinearLayout that adds one child view per ViewAdapter item when the adapter is set, and
 * registers its touchListener bridge as the adapter's observer. While a touch goes on, it asks its
 * parent not to intercept, so the parent does not steal the gesture. The one exception is a drag
 * that moves more than 1000 pixels downward while getScrollY is 0. In that case it hands
 * interception back to the parent.
 */
package com.rennenex.ngjspp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.LinearLayout;

import com.rennenex.sdk.utils.LogUtils;

public class MyLinearLayoutForListView extends LinearLayout
{
	private ViewAdapter adapter;
	private MarkerCallback itemClickListener;

	public ListViewCallback touchListener = new ListViewBridge(this);

	public MyLinearLayoutForListView(Context context)
	{
		super(context);
	}

	public MyLinearLayoutForListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	private void addItemViews()
	{
		if (this.adapter != null)
		{
			// Views are appended without removing existing children, so setting an adapter again
			// adds its items after the old ones.
			for (int i = 0; i < adapter.getCount(); i++)
			{
				View view = adapter.createView(i);
				Object object = adapter.getItem(i);
				this.addView(view);
			}
		}
	}

	public void setAdapter(ViewAdapter adapter)
	{
		this.adapter = adapter;
		// The adapter must be non-null, since it is used here before addItemViews checks for null.
		adapter.setObserver(touchListener);
		this.addItemViews();
	}

	public void setOnItemClickListener(MarkerCallback listener)
	{
		this.itemClickListener = listener;
	}

	private void requestParentDisallow(boolean disallowIntercept)
	{
		ViewParent parent = getParent();
		if (parent != null)
			parent.requestDisallowInterceptTouchEvent(disallowIntercept);
	}

	float lastDownY;

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// super still runs first for the default click and pressed handling; the return value is
		// decided by the switch instead.
		super.onTouchEvent(event);
		boolean canScroll = true;
		switch (event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
		{
			lastDownY = event.getY();
			requestParentDisallow(true);
			break;
		}
		case MotionEvent.ACTION_MOVE:
		{
			LogUtils.logVerbose("event.getY()", ">>>>>>" + event.getY());
			LogUtils.logVerbose("lastDownY", ">>>>>>" + lastDownY);
			LogUtils.logVerbose("getScrollY", ">>>>>>" + getScrollY());
			//已在顶部且下拉超过阈值时，让父容器接管事件
			boolean isTop = event.getY() - lastDownY > 1000 && getScrollY() == 0;
			LogUtils.logVerbose("isTop", isTop + "");
			if (isTop)
			{
				canScroll = false;
				requestParentDisallow(false);
			}
			else
				requestParentDisallow(true);

			break;
		}
		case MotionEvent.ACTION_UP:
			requestParentDisallow(true);
			canScroll = false;
			break;
		default:
			canScroll = false;
			break;
		}

		// True only for a move that does not hand the gesture to the parent; down, up and other
		// actions return false.
		return canScroll;
	}
}
