/*
 * Adds a zero-height text header and a clickable text footer to a list and drives them from
 * touches and scroll state. Dragging down while the first row is shown grows the header, and
 * releasing at or past the refresh height calls onRefresh; the caller ends it with stopRefresh.
 * The footer, when enabled, calls onLoadMore on click or when scrolling stops at the last row,
 * until stopLoadMore. The refreshing and loadingMore flags keep each request from firing twice,
 * and load-more waits while a refresh runs.
 */
package com.rennenex.ngjspp.ui.ZListView.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 可下拉刷新、上拉（点击）加载更多的列表：
 * 列表在顶部时下拉超过刷新高度后松开即刷新，显示加载更多时滑到底部或点击底部即加载
 */
public class ZListView extends ListView implements AbsListView.OnScrollListener, View.OnClickListener {
    /**
     * 下拉刷新、加载更多的监听
     */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private static final float PULL_RATIO = 1.8f;     // 下拉阻尼
    private static final int REFRESH_HEIGHT = 60;      // 刷新高度（dp）

    private TextView headerView;
    private TextView footerView;
    private IXListViewListener listener;
    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable = false;
    private boolean refreshing = false;
    private boolean loadingMore = false;
    /**
     * Raw y of the previous touch event; -1 between gestures.
     */
    private float lastY = -1;
    private int refreshHeight;

    public ZListView(Context context) {
        super(context);
        initViews(context);
    }

    public ZListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ZListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context context) {
        // 60 dp in pixels; at density 2 this is 120.
        refreshHeight = (int) (REFRESH_HEIGHT * context.getResources().getDisplayMetrics().density);
        headerView = new TextView(context);
        headerView.setGravity(Gravity.CENTER);
        headerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
        // Added before any adapter is set, and not selectable, so taps on it do not count as item
        // clicks.
        addHeaderView(headerView, null, false);
        footerView = new TextView(context);
        footerView.setGravity(Gravity.CENTER);
        footerView.setText("查看更多");
        footerView.setMinHeight(refreshHeight);
        footerView.setOnClickListener(this);
        // The list is its own scroll listener, which is how reaching the bottom starts a load.
        super.setOnScrollListener(this);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // 底部加载更多要在设置适配器之前加入
        if (getFooterViewsCount() == 0) {
            addFooterView(footerView, null, false);
        }
        super.setAdapter(adapter);
        footerView.setVisibility(pullLoadEnable ? View.VISIBLE : View.GONE);
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
        if (!enable) {
            setHeaderHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        footerView.setVisibility(enable ? View.VISIBLE : View.GONE);
        footerView.setText("查看更多");
        // Resets the busy flag so a new load can start right away.
        loadingMore = false;
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    public void stopRefresh() {
        refreshing = false;
        setHeaderHeight(0);
    }

    public void stopLoadMore() {
        loadingMore = false;
        footerView.setText("查看更多");
    }

    public void stopLoading() {
        stopRefresh();
        stopLoadMore();
    }

    private void setHeaderHeight(int height) {
        AbsListView.LayoutParams lp = (AbsListView.LayoutParams) headerView.getLayoutParams();
        lp.height = Math.max(height, 0);
        headerView.setLayoutParams(lp);
        // The label follows the height: 0 clears it, a height below the refresh height asks the
        // user to pull, and a height at or above it shows the release or refreshing text.
        headerView.setText(height <= 0 ? "" : height >= refreshHeight ? (refreshing ? "正在刷新..." : "松开刷新数据") : "下拉刷新");
    }

    private void startRefresh() {
        refreshing = true;
        setHeaderHeight(refreshHeight);
        if (listener != null) {
            listener.onRefresh();
        }
    }

    private void startLoadMore() {
        if (pullLoadEnable && !loadingMore && !refreshing) {
            loadingMore = true;
            footerView.setText("正在加载...");
            if (listener != null) {
                listener.onLoadMore();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0
                        && (headerView.getLayoutParams().height > 0 || deltaY > 0)) {
                    // Movement is divided by 1.8, so a 90 px drag adds 50 px to the header; once
                    // the header is open, upward moves shrink it too.
                    setHeaderHeight((int) (headerView.getLayoutParams().height + deltaY / PULL_RATIO));
                }
                break;
            default:
                lastY = -1;
                // Any other action, such as lifting the finger, ends the gesture: a header pulled
                // to the refresh height starts a refresh, and a shorter one snaps closed.
                if (!refreshing && headerView.getLayoutParams().height > 0) {
                    if (pullRefreshEnable && headerView.getLayoutParams().height >= refreshHeight) {
                        startRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                }
                break;
        }
        // The list still scrolls normally, since the event is always passed on.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getCount includes the header and footer rows, so this is true when the footer row is
        // visible at rest; startLoadMore then applies its own checks.
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onClick(View v) {
        startLoadMore();
    }
}
