/*
 * Binds CmdRespMetadata_wuyeinfo records to rows grouped by a PinnedSectionIndexer: cityname
 * appears as a header on each group's first row, and wuyename appears on every row. Selection is
 * kept as a wuyeid in selectedWuyeId, and getView shows bottomImage only on the matching row.
 * WuyeClickListener updates that id, calls notifyDataSetChanged, then calls the
 * WuyeSelectedListener. The pinned header of a PinnedHeaderListView follows scrolling through
 * onScroll, getPinnedHeaderState and configurePinnedHeader. The indexer must therefore match the
 * order of wuyes.
 */
package com.rennenex.ngjspp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennenex.lock.R;
import com.rennenex.ngjspp.cmd.resp.metadata.CmdRespMetadata_wuyeinfo;
import com.rennenex.ngjspp.ui.PinnedListView.PinnedHeaderAdapter;
import com.rennenex.ngjspp.ui.PinnedListView.PinnedHeaderListView;
import com.rennenex.ngjspp.ui.PinnedListView.PinnedSectionIndexer;

import java.util.List;

/**
 * 物业列表适配器
 */
public class WuyeListAdapter extends BaseAdapter implements AbsListView.OnScrollListener, PinnedHeaderAdapter {

    private PinnedSectionIndexer sectionIndexer;
    private Context context;
    private LayoutInflater inflater;
    // items是所有的物业对象集合
    List<CmdRespMetadata_wuyeinfo> wuyes;
    /**
     * Holds a wuyeid, not a row position, so the mark follows the record across recycled rows. As
     * a long field it starts at 0, so a record with wuyeid 0 shows as selected until
     * setSelectedWuyeId is called.
     */
    long selectedWuyeId;
    WuyeSelectedListener wuyeSelectedListener;
    /**
     * 被选中项的位置
     */
    private int selectedPosition = -1;

    public WuyeListAdapter(List<CmdRespMetadata_wuyeinfo> items, PinnedSectionIndexer sectionIndexer, Context context) {

        this.wuyes = items;
        this.sectionIndexer = sectionIndexer;
        this.context = context;
        this.inflater = LayoutInflater.from(context);

    }

    @Override
    public int getPinnedHeaderState(int position) {
        // 固定索引条的状态
        // 0 表示索引条为隐藏状态
        // 2 表示索引条顶部与屏幕顶端相碰，交错状态
        // 1 表示索引条摆放在屏幕顶部

        int realPosition = position;
        // Negative positions, or a position equal to a selectedPosition other than -1, give state
        // 0 and hide the pinned header.
        if (realPosition < 0
                || (this.selectedPosition != -1 && this.selectedPosition == realPosition)) {
            return 0;
        }

        this.selectedPosition = -1;
        int section = sectionIndexer.getSectionForPosition(realPosition);
        int nextSecPosition = sectionIndexer.getPositionForSection(section + 1);

        // Example: if the next section starts at row 8, row 7 returns 2 so the next header can
        // push this one up, and other rows return 1. A -1 from getPositionForSection always gives
        // 1.
        int result = -1;
        // 固定索引条在列表滑动时出现摞压的效果（如果前面只有一条，则不需要考虑）
        // 如果是最后一个则直接摆放在顶部即可
        if (nextSecPosition != -1 && realPosition == nextSecPosition - 1) {
            result = 2;
        } else {
            result = 1;
        }

        return result;
    }

    /**
     * Does not redraw by itself; notifyDataSetChanged is needed afterward for visible rows to
     * update.
     */
    public void setSelectedWuyeId(long wuyeId) {

        this.selectedWuyeId = wuyeId;
    }

    @Override
    public void configurePinnedHeader(View header, int position, int alpha) {
        // 改变索引条的状态

        int realPosition = position;

        int section = sectionIndexer.getSectionForPosition(realPosition);
        // The section index must fall inside getSections(), whose entries are cast to String.
        String title = (String) sectionIndexer.getSections()[section];
        ((TextView) header.findViewById(R.id.tvFeedBack)).setText(title);
    }

    public void setOnWuyeSelectedListener(WuyeSelectedListener listener) {

        this.wuyeSelectedListener = listener;
    }

    @Override
    public int getCount() {
        return wuyes == null ? 0 : wuyes.size();
    }

    @Override
    public Object getItem(int index) {
        return wuyes.get(index);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        WuyeViewHolder holder;
        // A row is inflated and its five views cached in a WuyeViewHolder only when no recycled
        // row is given.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.noline_navbar_bluebg, null);
            holder = new WuyeViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.tvFeedBack);
            holder.options = (TextView) convertView.findViewById(R.id.layForOptions);
            holder.bottomImage = (ImageView) convertView.findViewById(R.id.layBottom);
            holder.webViewContainer = (LinearLayout) convertView.findViewById(R.id.layMyWebView);
            holder.selectPageContainer = (LinearLayout) convertView.findViewById(R.id.layMySelectPage);

            convertView.setTag(holder);
        } else {

            holder = (WuyeViewHolder) convertView.getTag();
        }

        CmdRespMetadata_wuyeinfo wuye = wuyes.get(position);

        // The city header shows only on the first row of its section; the GONE branch clears it on
        // recycled rows.
        int section = sectionIndexer.getSectionForPosition(position);
        // 分组的第一项显示城市名
        if (sectionIndexer.getPositionForSection(section) == position) {

            holder.selectPageContainer.setVisibility(View.VISIBLE);
            holder.title.setText(wuye.cityname);
        } else {

            holder.selectPageContainer.setVisibility(View.GONE);
        }

        holder.options.setText(wuye.wuyename);

        // Both branches are needed because a recycled row may carry the mark from its earlier
        // record.
        if (this.selectedWuyeId == wuye.wuyeid) {
            holder.bottomImage.setVisibility(View.VISIBLE);
        } else {

            holder.bottomImage.setVisibility(View.GONE);
        }

        // A new listener is attached on each bind because a recycled row may now stand for a
        // different position.
        holder.webViewContainer.setOnClickListener(new WuyeClickListener(this, position));

        return convertView;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        // Only a PinnedHeaderListView is told the first visible row so it can reposition its
        // header.
        if (view instanceof PinnedHeaderListView) {
            // 实现让固定索引条和ListView滑动同步
            ((PinnedHeaderListView) view).configureHeaderView(firstVisibleItem);
        }
    }
}
