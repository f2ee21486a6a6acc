/*
 * ViewPager that pages forward on a timer and installs a DurationScroller in place of the pager's
 * own scroller. scheduleNextScroll keeps at most one pending message 0 on an AutoScrollHandler,
 * and scrollOnce moves one page forward, wrapping from the last page back to the first.
 */
package com.rennenex.ngjcpm.ui.AutoViewPager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.animation.Interpolator;

import java.lang.reflect.Field;

/**
 * 自动滚动的ViewPager：开始自动滚动后每隔interval毫秒翻到下一页，最后一页之后回到第一页
 */
public class AutoScrollViewPager extends ViewPager {
    long interval = 1500;
    double autoScrollScale = 1.0d;
    double manualScrollScale = 1.0d;
    DurationScroller scroller;
    private AutoScrollHandler handler;

    public AutoScrollViewPager(Context context) {
        super(context);
        init();
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        handler = new AutoScrollHandler(this);
        try {
            // Reflection replaces ViewPager's private mScroller with a DurationScroller that
            // reuses ViewPager's static sInterpolator. If either field cannot be reached, the
            // fallback scroller is created with a null interpolator but never installed, so
            // scroller is still non-null.
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
            interpolatorField.setAccessible(true);
            scroller = new DurationScroller(getContext(), (Interpolator) interpolatorField.get(null));
            scrollerField.set(this, scroller);
        } catch (Exception e) {
            e.printStackTrace();
            scroller = new DurationScroller(getContext(), null);
        }
    }

    // 延迟delayTimeInMills毫秒后开始自动滚动
    public void startAutoScroll(int delayTimeInMills) {
        scheduleNextScroll(delayTimeInMills);
    }

    void scheduleNextScroll(long delayTimeInMills) {
        // Removing the pending message first stops repeated calls from stacking up several
        // scrolls.
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, delayTimeInMills);
    }

    void scrollOnce() {
        PagerAdapter adapter = getAdapter();
        // With no adapter or only one page there is nowhere to move.
        if (adapter == null || adapter.getCount() <= 1) {
            return;
        }
        // Example: with 4 pages and page 3 showing, next is 4, which is not below the count, so
        // the pager smoothly returns to page 0.
        int next = getCurrentItem() + 1;
        setCurrentItem(next >= adapter.getCount() ? 0 : next, true);
    }
}
