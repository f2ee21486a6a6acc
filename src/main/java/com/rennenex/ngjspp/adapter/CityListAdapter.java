/*
 * Binds a list of CmdRespMetadata_cityinfo entries to list rows grouped by a PinnedSectionIndexer,
 * and drives the floating section header of a PinnedHeaderListView. The indexer maps positions to
 * sections and back. getView shows an inline letter header only on each section's first row.
 * onScroll asks the list to reconfigure its pinned header, which uses getPinnedHeaderState for
 * placement and configurePinnedHeader for the title. The indexer must describe the same entries in
 * the same order as cities.
 */
package com.rennenex.ngjspp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennenex.lock.R;
import com.rennenex.ngjspp.cmd.resp.metadata.CmdRespMetadata_cityinfo;
import com.rennenex.ngjspp.ui.PinnedListView.PinnedHeaderAdapter;
import com.rennenex.ngjspp.ui.PinnedListView.PinnedHeaderListView;
import com.rennenex.ngjspp.ui.PinnedListView.PinnedSectionIndexer;

import java.util.List;

/**
 * 列表适配器
 *
 */
public class CityListAdapter extends BaseAdapter implements AbsListView.OnScrollListener, PinnedHeaderAdapter {

    private PinnedSectionIndexer sectionIndexer;
    private Context context;
    private LayoutInflater inflater;
    private List<CmdRespMetadata_cityinfo> cities;
    /**
     * 被选中项的位置
     */
    private int selectedPosition = -1;

    public CityListAdapter(List<CmdRespMetadata_cityinfo> cities, PinnedSectionIndexer sectionIndexer, Context context) {

        this.cities = cities;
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
                || (selectedPosition != -1 && selectedPosition == realPosition)) {

            return 0;
        }

        selectedPosition = -1;
        int section = sectionIndexer.getSectionForPosition(realPosition);
        int nextSecPosition = sectionIndexer.getPositionForSection(section + 1);

        // Example: if the next section starts at row 10, row 9 returns 2 so the next header can
        // push this one up, while row 5 returns 1. A -1 from getPositionForSection always gives 1.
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

    @Override
    public void configurePinnedHeader(View header, int position, int alpha) {
        // 改变索引条的状态

        int realPosition = position;

        int section = sectionIndexer.getSectionForPosition(realPosition);
        // The section index must lie inside getSections(), and its entries must be Strings or the
        // cast fails.
        String title = (String) sectionIndexer.getSections()[section];
        ((TextView) header.findViewById(R.id.tvFeedBack)).setText(title);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are shown.
        return cities == null ? 0 : cities.size();
    }

    @Override
    public Object getItem(int index) {
        return cities.get(index);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {

        CityViewHolder holder;
        // Rows are recycled: a row is inflated and its views cached in a CityViewHolder only when
        // no old row is passed in.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.nav_bottom, null);
            holder = new CityViewHolder();
            holder.initialView = (TextView) contentView.findViewById(R.id.tvFeedBack);
            holder.nameView = (TextView) contentView.findViewById(R.id.layForOptions);
            holder.pinnedLayout = (LinearLayout) contentView.findViewById(R.id.layMySelectPage);

            contentView.setTag(holder);
        } else {

            holder = (CityViewHolder) contentView.getTag();
        }

        CmdRespMetadata_cityinfo city = cities.get(position);

        // A row starts its section when the section's start position equals its own. Both
        // visibility branches are needed because a recycled row may still show the header from its
        // earlier position.
        int section = sectionIndexer.getSectionForPosition(position);
        // 对于大写字母的显示
        if (sectionIndexer.getPositionForSection(section) == position) {

            holder.pinnedLayout.setVisibility(View.VISIBLE);
            // Shows the first character of citypy2, so citypy2 must be non-empty here.
            holder.initialView.setText(city.citypy2.substring(0, 1));
        } else {

            holder.pinnedLayout.setVisibility(View.GONE);
        }

        holder.nameView.setText(city.cityname);

        return contentView;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        // Only a PinnedHeaderListView has a pinned header to move; other lists ignore the scroll.
        if (view instanceof PinnedHeaderListView) {
            // 实现让固定索引条和ListView滑动同步
            ((PinnedHeaderListView) view).configureHeaderView(firstVisibleItem);
        }
    }
}
