/*
 * A ViewPager whose swiping stays off until setPageingEnabled(true). Its page animations use a
 * FixedDurationScroller, installed by reflection in the attribute constructor.
 */
package com.rennenex.ngjcpm.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.lang.reflect.Field;

/**
 * 自定义viewPager 是否控制滑动，动画时长
 * 
 */
public class MyViewPager extends ViewPager {

	private boolean pagingEnabled = false;

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);

		replaceScroller();
	}

	/**
	 * 反射替换ViewPager的滚动器字段
	 */
	private void replaceScroller() {
		try {
			// Reaches ViewPager's private mScroller field. If the field is absent or cannot be
			// set, the exception is caught and the default scroller stays.
			Field mField = ViewPager.class.getDeclaredField("mScroller");
			mField.setAccessible(true);
			mField.set(this, new FixedDurationScroller(getContext()));
		} catch (NoSuchFieldException e) {
		} catch (IllegalArgumentException e) {
		} catch (IllegalAccessException e) {
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// While paging is disabled, both touch methods return false, so swipes are neither
		// intercepted nor consumed.
		return pagingEnabled ? super.onInterceptTouchEvent(ev) : false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return pagingEnabled ? super.onTouchEvent(ev) : false;
	}

	public void setPageingEnabled(boolean enabled) {
		this.pagingEnabled = enabled;
	}
}
