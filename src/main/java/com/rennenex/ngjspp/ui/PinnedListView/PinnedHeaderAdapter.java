/*
 * Adapter contract for pinned headers: report header state and bind the header with an alpha.
 */
package com.rennenex.ngjspp.ui.PinnedListView;

import android.view.View;

/**
 * 带固定分组标题的列表的适配器
 */
public interface PinnedHeaderAdapter {
    // 固定标题的状态：0 隐藏，1 显示在顶部，2 被下一组标题顶上去
    int getPinnedHeaderState(int position);

    void configurePinnedHeader(View header, int position, int alpha);
}
