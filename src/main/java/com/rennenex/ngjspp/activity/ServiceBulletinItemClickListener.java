/*
 * Opens an in-app web view for a tapped bulletin, taking the item from moreItems for list taps or
 * from firstPageItems for banner taps. In both cases it passes the item's url and title as extras
 * and does nothing when the url is null or empty.
 */
package com.rennenex.ngjspp.activity;

import android.content.Intent;
import android.text.TextUtils;

import com.rennenex.ngjspp.adapter.BannerActionListener;
import com.rennenex.sdk.utils.LogUtils;

class ServiceBulletinItemClickListener implements BannerActionListener {
    final ServiceBulletinActivity activity;

    ServiceBulletinItemClickListener(ServiceBulletinActivity activity) {
        this.activity = activity;
    }

    // listView 点击
    @Override
    public void onItemClick(int pos) {
        // The log records the position and whether it is 0.
        LogUtils.logError("点击ZlixtView", "第" + pos + "项" + (pos == 0));
        // pos indexes moreItems directly with no header offset, so position 0 is the first item.
        if(!TextUtils.isEmpty(activity.moreItems.get(pos).url)){
            Intent intent = new Intent(activity.getApplicationContext(), MyWebView.class);
            intent.putExtra("url", activity.moreItems.get(pos).url);
            intent.putExtra("title", activity.moreItems.get(pos).title);
            activity.startActivity(intent);
        }
    }

    @Override
    public void onBannerClick(int pos) {
        LogUtils.logError("点击ViewPager", "第" + pos + "项");

        // Banner positions index firstPageItems, a separate list from the one behind the list
        // taps.
        if(!TextUtils.isEmpty(activity.firstPageItems.get(pos).url)){
            Intent intent = new Intent(activity.getApplicationContext(), MyWebView.class);
            intent.putExtra("url", activity.firstPageItems.get(pos).url);
            intent.putExtra("title", activity.firstPageItems.get(pos).title);
            activity.startActivity(intent);
        }
    }
}
