// Stand-in for com.boryou.pubClass.PullToRefreshScrollView (no registry serves it): a ScrollView in a vertical
// LinearLayout between a header and a footer. Pulled down at its top past a threshold it calls onRefresh(), pulled up
// at its bottom it calls onLoadMore(), as the mode allows (1 pull down, 2 pull up, 3 both); the header or footer stays
// shown until onRefreshComplete().
package com.boryou.pubClass;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class PullToRefreshScrollView extends LinearLayout {

    private static final int PULL_DOWN = 1;
    private static final int PULL_UP = 2;

    private final TextView header;
    private final ScrollView scrollView;
    private final TextView footer;
    private final int threshold;
    private final int touchSlop;

    private int mode = PULL_DOWN;
    private PullRefreshListener listener;
    private float startY;
    /** PULL_DOWN or PULL_UP while the finger pulls, 0 otherwise. */
    private int pulling;
    private boolean refreshing;

    public PullToRefreshScrollView(Context context) {
        this(context, null);
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        threshold = (int) (60 * context.getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        header = newIndicator(context);
        scrollView = new ScrollView(context);
        footer = newIndicator(context);
        addView(header, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        addView(scrollView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        addView(footer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
    }

    private static TextView newIndicator(Context context) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    public ScrollView getRefreshableView() {
        return scrollView;
    }

    /** 1 pull down to refresh, 2 pull up to load more, 3 both. */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(PullRefreshListener listener) {
        this.listener = listener;
    }

    /** Hides the header and footer again after onRefresh() or onLoadMore(). */
    public void onRefreshComplete() {
        refreshing = false;
        pulling = 0;
        setIndicatorHeight(header, 0);
        setIndicatorHeight(footer, 0);
    }

    private void setIndicatorHeight(TextView indicator, int height) {
        ViewGroup.LayoutParams lp = indicator.getLayoutParams();
        if (lp.height != height) {
            lp.height = height;
            indicator.setLayoutParams(lp);
        }
    }

    /** The direction a pull of dy may start in at the current scroll position, or 0. */
    private int pullDirection(float dy) {
        if (dy > touchSlop && (mode & PULL_DOWN) != 0 && !scrollView.canScrollVertically(-1))
            return PULL_DOWN;
        if (dy < -touchSlop && (mode & PULL_UP) != 0 && !scrollView.canScrollVertically(1))
            return PULL_UP;
        return 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (refreshing || !isEnabled())
            return false;
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            startY = ev.getY();
            pulling = 0;
            return false;
        case MotionEvent.ACTION_MOVE:
            pulling = pullDirection(ev.getY() - startY);
            return pulling != 0;
        default:
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (refreshing || !isEnabled())
            return false;
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            // reached only when the scroll view did not take the touch (e.g. it is empty)
            startY = ev.getY();
            pulling = 0;
            return true;
        case MotionEvent.ACTION_MOVE:
            float dy = ev.getY() - startY;
            if (pulling == 0)
                pulling = pullDirection(dy);
            if (pulling == PULL_DOWN) {
                int height = (int) Math.max(0, dy / 2);
                header.setText(height >= threshold ? "松开立即刷新" : "下拉刷新");
                setIndicatorHeight(header, height);
            } else if (pulling == PULL_UP) {
                int height = (int) Math.max(0, -dy / 2);
                footer.setText(height >= threshold ? "松开加载更多" : "上拉加载更多");
                setIndicatorHeight(footer, height);
            }
            return true;
        case MotionEvent.ACTION_UP:
            release();
            return true;
        case MotionEvent.ACTION_CANCEL:
            onRefreshComplete();
            return true;
        default:
            return true;
        }
    }

    private void release() {
        int direction = pulling;
        pulling = 0;
        TextView indicator = direction == PULL_DOWN ? header : direction == PULL_UP ? footer : null;
        if (indicator == null || indicator.getLayoutParams().height < threshold) {
            onRefreshComplete();
            return;
        }
        refreshing = true;
        indicator.setText(direction == PULL_DOWN ? "正在刷新…" : "正在加载…");
        setIndicatorHeight(indicator, threshold);
        if (listener == null)
            onRefreshComplete();
        else if (direction == PULL_DOWN)
            listener.onRefresh();
        else
            listener.onLoadMore();
    }
}
