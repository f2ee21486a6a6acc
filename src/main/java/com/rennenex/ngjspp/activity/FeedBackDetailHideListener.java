/*
 * RefreshListener for FeedBackDetailActivity whose onRefresh hides the checkPhotoLayout photo area
 * rather than reloading any data.
 */
package com.rennenex.ngjspp.activity;

import android.view.View;

import com.rennenex.ngjspp.adapter.RefreshListener;

/**
 * 图片查看器关闭监听器
 * 用于隐藏图片展示区域
 */
class FeedBackDetailHideListener implements RefreshListener {
    final FeedBackDetailActivity activity;

    FeedBackDetailHideListener(FeedBackDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.checkPhotoLayout.setVisibility(View.GONE);
    }
}
