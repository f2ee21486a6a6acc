/*
 * Option callback for FeedBackActivity. Clearing the selection hides optionView, and picking an
 * option passes its index unchanged to onPickOption.
 */
package com.rennenex.ngjspp.activity;

import android.view.View;

import com.rennenex.ngjspp.ui.OptionSelectListener;

/**
 * 选项选择回调监听器
 * 处理选择栏的选中和清除事件
 */
class FeedBackSelectListener implements OptionSelectListener {

    final FeedBackActivity activity;

    FeedBackSelectListener(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOptionCleared() {
        activity.optionView.setVisibility(View.GONE);
    }

    @Override
    public void onOptionSelected(int pos) {
        activity.onPickOption(pos);
    }
}
