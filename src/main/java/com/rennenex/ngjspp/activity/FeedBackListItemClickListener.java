/*
 * Item click handler for the feedback list. It opens FeedBackDetailActivity for the tapped entry
 * and passes the property id and the entry's id as extras.
 */
package com.rennenex.ngjspp.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.rennenex.ngjspp.cmd.resp.metadata.CmdRespMetadata_feedbacklist;
import com.rennenex.sdk.utils.LogUtils;

/**
 * 反馈列表项点击监听器
 * 点击列表项后跳转到反馈详情页面
 */
class FeedBackListItemClickListener implements AdapterView.OnItemClickListener {

    final FeedBackListActivity activity;

    FeedBackListItemClickListener(FeedBackListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 第0项为列表头
        if (position > 0) {

            // Position 0 is the list header, so entry i sits at position i + 1. For example, a tap
            // at position 3 opens the entry at feedbackItems index 2, and taps on the header are
            // ignored.
            Intent it = new Intent(activity, FeedBackDetailActivity.class);
            it.putExtra("wuyeid", activity.wuyeId);
            it.putExtra("dataid", ((CmdRespMetadata_feedbacklist) activity.feedbackItems.get(position - 1)).id);
            LogUtils.logVerbose("dataid", ">>>>" + ((CmdRespMetadata_feedbacklist) activity.feedbackItems.get(position - 1)).id);
            activity.startActivity(it);
        }
    }
}
