/*
 * ViewPager whose touch handling is off by default, so swipes do nothing until
 * setPageingEnabled(true). The constructor uses reflection to swap ViewPager's private mScroller
 * for a FixedDurationScroller. If that field cannot be found or set, the exception is caught and
 * the default scroller stays.
 */
package com.rennenex.ngjspp.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.lang.reflect.Field;

public class MyViewPager extends ViewPager
{
	private boolean mPagingEnable = false;

	public MyViewPager(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		replaceScroller();
	}

	private void replaceScroller()
	{
		Class<?> viewpager = ViewPager.class;

		try
		{
			Field field = viewpager.getDeclaredField("mScroller");
			field.setAccessible(true);
			FixedDurationScroller durationScrl = new FixedDurationScroller(getContext());
			field.set(this, durationScrl);
		}
		catch (NoSuchFieldException e)
		{
		}
		catch (IllegalArgumentException e)
		{
		}
		catch (IllegalAccessException e)
		{
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		// Returning false lets touches pass to the children without the pager ever starting a
		// drag.
		if (mPagingEnable)
			return super.onInterceptTouchEvent(ev);
		else
			return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		if (mPagingEnable)
			return super.onTouchEvent(ev);
		else
			return false;
	}

	public void setPageingEnabled(boolean orNot)
	{
		this.mPagingEnable = orNot;
	}
}
