/*
 * Vertical layout holding a refresh state value and a helper that resizes a child view's height.
 */
package com.rennenex.ngjspp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * 下拉刷新控件：刷新头的高度动画（RefreshAnimationUpdateListener）与回归正常状态（RefreshAnimationEndListener）
 */
public class RefreshableView extends LinearLayout {
    // 刷新状态
    private int refreshState;

    public RefreshableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * 修改当前的刷新状态
     */
    public void setRefreshState(int state) {
        refreshState = state;
    }

    /**
     * 改变刷新头的高度
     */
    public void setRefreshOffset(View view, int height) {
        // Requires the view to already have layout params; the new height takes effect through
        // setLayoutParams, which requests a new layout.
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.height = height;
        view.setLayoutParams(lp);
    }
}
