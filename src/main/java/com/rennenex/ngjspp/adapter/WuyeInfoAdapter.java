/*
 * Binds wuyeinfo records into a sectioned list, using a PinnedSectionIndexer to map positions to
 * sections and sections back to their first position. A row that starts its section shows a header
 * with the record's cityname, and other rows hide it. As the PinnedHeaderAdapter, the class
 * reports header state through getPinnedHeaderState and fills the header title through
 * configurePinnedHeader. onScroll passes the first visible item to
 * PinnedHeaderListView.configureHeaderView. Tapping a row's content area sends its position
 * through WuyeItemClickListener to the OnPositionSelectListener.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennenex.lock.R;
import com.rennenex.ngjspp.cmd.resp.metadata.CmdRespMetadata_wuyeinfo;
import com.rennenex.ngjspp.ui.PinnedListView.PinnedHeaderAdapter;
import com.rennenex.ngjspp.ui.PinnedListView.PinnedHeaderListView;
import com.rennenex.ngjspp.ui.PinnedListView.PinnedSectionIndexer;

import java.util.List;

public class WuyeInfoAdapter extends BaseAdapter implements AbsListView.OnScrollListener, PinnedHeaderAdapter {

    private LayoutInflater inflater;
    private List<CmdRespMetadata_wuyeinfo> items;
    private Context context;
    private PinnedSectionIndexer sectionIndexer;
    OnPositionSelectListener itemClickListener;
    /**
     * Position compared against in getPinnedHeaderState; -1 means none is recorded.
     */
    private int pinnedSection = -1;

    public WuyeInfoAdapter(List<CmdRespMetadata_wuyeinfo> items, PinnedSectionIndexer sectionIndexer, Context context)
    {
        this.items = items;
        this.sectionIndexer = sectionIndexer;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    // 0: header hidden, 1: header visible, 2: header pushed up by the next section
    @Override
    public int getPinnedHeaderState(int position) {
        // For example, if section 0 holds positions 0–4 and section 1 starts at 5, position 4
        // returns 2 and position 2 returns 1. If the next section's start is -1, the result is 1.
        // A negative position returns 0.
        if(position >= 0 && (pinnedSection == -1 || pinnedSection != position))
        {
            pinnedSection = -1;
            int section = sectionIndexer.getSectionForPosition(position);
            int nextSectionPosition = sectionIndexer.getPositionForSection(section + 1);
            if(nextSectionPosition != -1 && position == nextSectionPosition - 1)
                return 2;
            else
                return 1;
        }

        return 0;
    }

    @Override
    public void configurePinnedHeader(View v, int position, int alpha) {
        int section = sectionIndexer.getSectionForPosition(position);
        // Section objects are cast to String, so the indexer must supply strings.
        String titleString = (String)sectionIndexer.getSections()[section];

        // The header view must contain tvFeedBack, the same id rows use for their section text.
        TextView title = (TextView)(v.findViewById(R.id.tvFeedBack));
        title.setText(titleString);
    }

    public void setOnItemClickListener(OnPositionSelectListener listener)
    {
        this.itemClickListener = listener;
    }

    public int getCount() {
        return items == null ? 0 : items.size();
    }


    public Object getItem(int i) {
        return items.get(i);
    }

    public long getItemId(int i) {
        return i;
    }

    public View getView(int i, View covertView, ViewGroup viewGroup) {
        WuyeInfoViewHolder viewHolder = null;
        if(covertView == null)
        {
            covertView = inflater.inflate(R.layout.noline_navbar_bluebg, null);
            viewHolder = new WuyeInfoViewHolder();
            viewHolder.feedBackText = (TextView)covertView.findViewById(R.id.tvFeedBack);
            viewHolder.optionsText = (TextView)covertView.findViewById(R.id.layForOptions);
            viewHolder.bottomImage = (ImageView)covertView.findViewById(R.id.layBottom);
            viewHolder.keyStatusLayout = (RelativeLayout)covertView.findViewById(R.id.tvShareKeyStatus);
            viewHolder.webViewLayout = (LinearLayout)covertView.findViewById(R.id.layMyWebView);
            viewHolder.selectPageLayout = (LinearLayout)covertView.findViewById(R.id.layMySelectPage);
            covertView.setTag(viewHolder);
        }else{
            viewHolder = (WuyeInfoViewHolder)covertView.getTag();
        }

        // getCount is 0 when items is null, so rows are only requested for a non-null list.
        CmdRespMetadata_wuyeinfo metadata_wuyeinfo = items.get(i);

        int sectionIndex = sectionIndexer.getSectionForPosition(i);
        int startPos = sectionIndexer.getPositionForSection(sectionIndex);

        // For example, if a section starts at position 3, row 3 shows the header with its cityname
        // and rows 4 onward hide it. The GONE branch is needed because a recycled view may still
        // show a header.
        if(startPos == i) {
            viewHolder.selectPageLayout.setVisibility(View.VISIBLE);
            viewHolder.feedBackText.setText(metadata_wuyeinfo.cityname);
        }else
        {
            viewHolder.selectPageLayout.setVisibility(View.GONE);
        }

        viewHolder.optionsText.setText(metadata_wuyeinfo.wuyename);
        // This status area is hidden on every row.
        viewHolder.keyStatusLayout.setVisibility(View.GONE);

        // A new listener per bind so a recycled row reports its current position.
        viewHolder.webViewLayout.setOnClickListener(new WuyeItemClickListener(this,i));

        return covertView;
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Header updates apply only to a PinnedHeaderListView; any other list view is ignored.
        if(view instanceof PinnedHeaderListView)
            ((PinnedHeaderListView)view).configureHeaderView(firstVisibleItem);
    }
}
