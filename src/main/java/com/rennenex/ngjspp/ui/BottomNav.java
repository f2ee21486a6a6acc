/*
 * Builds a horizontal bar of four equally wide text tabs and tracks which one is selected,
 * numbering pages from 1, with 0 meaning none. Clicking an unselected tab recolors the tabs
 * through setSelectPage and then reports the choice through one of the four listener callbacks,
 * each callback standing for one tab.
 */
package com.rennenex.ngjspp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennenex.lock.R;

/**
 * 主界面底部导航：四个页面（钥匙、服务、资讯、我的），页号从1开始；
 * 点击切换页面时依次通知 onStart / onStop / onResume / onPause
 */
public class BottomNav extends LinearLayout implements View.OnClickListener {
    private static final int[] titles = {R.string.main_lock, R.string.main_service, R.string.main_news, R.string.main_mine};

    private TextView[] pageViews = new TextView[titles.length];
    /**
     * Stays 0 until setSelectPage is first called, so the first click on any tab is reported.
     */
    private int selectPage = 0;
    private PageLifecycleListener listener;

    public BottomNav(Context context) {
        super(context);
        initViews(context);
    }

    public BottomNav(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        setOrientation(HORIZONTAL);
        for (int i = 0; i < titles.length; i++) {
            TextView pageView = new TextView(context);
            pageView.setText(titles[i]);
            pageView.setGravity(Gravity.CENTER);
            pageView.setMinHeight(getResources().getDimensionPixelSize(R.dimen.my_margin_40));
            pageView.setOnClickListener(this);
            // Zero width with weight 1 splits the bar evenly among the tabs.
            addView(pageView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            pageViews[i] = pageView;
        }
    }

    // 选中页面（只改变显示）
    public void setSelectPage(int page) {
        // The listener is not called from here, so callers can set the starting page without
        // triggering a callback; a page outside 1..4 leaves every tab unselected.
        selectPage = page;
        for (int i = 0; i < pageViews.length; i++) {
            pageViews[i].setSelected(i + 1 == page);
            pageViews[i].setTextColor(getResources().getColor(i + 1 == page ? R.color.blue_login_087cd8 : R.color.gray_80));
        }
    }

    public void setOnSelectPage(PageLifecycleListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < pageViews.length; i++) {
            // Clicking the tab that is already selected does nothing.
            if (v == pageViews[i] && i + 1 != selectPage) {
                setSelectPage(i + 1);
                if (listener != null) {
                    // The tab index picks the callback: the first tab calls onStart, the second
                    // onStop, the third onResume and the fourth onPause, so clicking the third tab
                    // calls onResume.
                    switch (i) {
                        case 0:
                            listener.onStart();
                            break;
                        case 1:
                            listener.onStop();
                            break;
                        case 2:
                            listener.onResume();
                            break;
                        case 3:
                            listener.onPause();
                            break;
                    }
                }
            }
        }
    }
}
