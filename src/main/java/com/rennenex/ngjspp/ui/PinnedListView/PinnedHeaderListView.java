/*
 * Keeps one extra header view, not added as a child, that is drawn over the top of the list. It is
 * measured and laid out along with the list. configureHeaderView asks the adapter, which must also
 * implement PinnedHeaderAdapter, whether the header for the first visible position is hidden,
 * pinned at the top or being pushed up, then positions and fades it. dispatchDraw paints it after
 * the rows so it stays on top.
 */
package com.rennenex.ngjspp.ui.PinnedListView;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 分组标题固定在顶部的列表
 */
public class PinnedHeaderListView extends ListView {
    private PinnedHeaderAdapter adapter;
    private View headerView;
    private boolean headerViewVisible;
    private int headerViewWidth;
    private int headerViewHeight;

    public PinnedHeaderListView(Context context) {
        super(context);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setPinnedHeaderView(View view) {
        headerView = view;
        if (headerView != null) {
            setFadingEdgeLength(0);
        }
        requestLayout();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // The adapter must implement PinnedHeaderAdapter as well, or this cast throws
        // ClassCastException.
        this.adapter = (PinnedHeaderAdapter) adapter;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (headerView != null) {
            // The header is not a child, so it has to be measured here by hand.
            measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
            headerViewWidth = headerView.getMeasuredWidth();
            headerViewHeight = headerView.getMeasuredHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (headerView != null) {
            headerView.layout(0, 0, headerViewWidth, headerViewHeight);
            // Reapplies the header state after every layout, for the current first visible row.
            configureHeaderView(getFirstVisiblePosition());
        }
    }

    // 按第一条可见的位置摆放固定标题
    public void configureHeaderView(int position) {
        if (headerView == null || adapter == null) {
            return;
        }
        switch (adapter.getPinnedHeaderState(position)) {
            case 0:
                headerViewVisible = false;
                break;
            case 1:
                adapter.configurePinnedHeader(headerView, position, 255);
                // Lays the header out again only when it was moved away from the top, avoiding
                // needless layout calls.
                if (headerView.getTop() != 0) {
                    headerView.layout(0, 0, headerViewWidth, headerViewHeight);
                }
                headerViewVisible = true;
                break;
            case 2:
                View firstView = getChildAt(0);
                // With no rows laid out yet, the visibility flag keeps its previous value.
                if (firstView != null) {
                    int bottom = firstView.getBottom();
                    // When the first row's bottom rises above the header height, the header slides
                    // up with it and fades: header 60 and bottom 40 give y -20 and alpha 255*40/60
                    // = 170.
                    int y = bottom < headerViewHeight ? bottom - headerViewHeight : 0;
                    int alpha = bottom < headerViewHeight ? 255 * (headerViewHeight + y) / headerViewHeight : 255;
                    adapter.configurePinnedHeader(headerView, position, alpha);
                    if (headerView.getTop() != y) {
                        headerView.layout(0, y, headerViewWidth, headerViewHeight + y);
                    }
                    headerViewVisible = true;
                }
                break;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (headerViewVisible) {
            drawChild(canvas, headerView, getDrawingTime());
        }
    }
}
