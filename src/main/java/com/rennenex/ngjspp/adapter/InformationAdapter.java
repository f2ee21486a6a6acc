/*
 * Feeds a ListView whose first row is a paging banner of information items and whose other rows
 * each show one list item. Row 0 binds an InformationPagerAdapter into an AutoScrollViewPager, and
 * a BannerPageChangeListener keeps the page dots in step with the selected page. Every other row
 * fills three text fields from listItems at its position minus one. Both kinds of click return
 * through this adapter to the BannerActionListener given to setListener: banner taps go to
 * onBannerClick and list-row taps go to onItemClick.
 */
package com.rennenex.ngjspp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennenex.lock.R;
import com.rennenex.ngjspp.cmd.resp.metadata.CmdRespMetadata_informationinfo;
import com.rennenex.ngjcpm.ui.AutoViewPager.AutoScrollViewPager;
import com.rennenex.ngjspp.ui.WidgetPageDots;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the banner pager's click listener, so banner taps arrive here with the pager's position.
 */
public class InformationAdapter extends BaseAdapter implements OnItemClickListener
{
    private Context context;
    private ArrayList<CmdRespMetadata_informationinfo> bannerItems;
    private List<CmdRespMetadata_informationinfo> listItems;
    private InformationPagerAdapter bannerAdapter;
    /**
     * Package-visible so the click listeners in this package can reach it. It stays null until
     * setListener is called, and a click before that throws a NullPointerException.
     */
    BannerActionListener listener;

    public InformationAdapter()
    {

    }

    /**
     * The banner pager adapter is created here with current page 1. getView creates it again only
     * if it is null.
     */
    public InformationAdapter(Context context, ArrayList<CmdRespMetadata_informationinfo> bannerItems, List<CmdRespMetadata_informationinfo> listItems)
    {
        this.context = context;
        this.bannerItems = bannerItems;
        this.listItems = listItems;
        bannerAdapter = new InformationPagerAdapter(context, bannerItems);
        bannerAdapter.setCurrentPage(1);
    }

    public void setListener(BannerActionListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void onItemClick(int position)
    {
        listener.onBannerClick(position);
    }

    /**
     * With both lists present there is one banner row plus one row per list item, e.g. 5 list
     * items give 6 rows. Banners alone give 1 row, and a null bannerItems gives 0 rows even when
     * listItems has entries.
     */
    @Override
    public int getCount()
    {
        // the first row holds the banner pager
        return listItems != null && bannerItems != null ? 1 + listItems.size() : listItems == null && bannerItems != null ? 1 : 0;
    }

    @Override
    public Object getItem(int position)
    {
        return position == 1 && bannerItems != null ? bannerItems : listItems.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        InformationHolder holder;
        // A row is inflated only when there is no view to recycle. The holder is stored in the
        // view's tag, so recycled rows skip the findViewById calls.
        if (convertView == null)
        {
            holder = new InformationHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_service_viewpager, null);

            holder.weekLayout = (RelativeLayout) convertView.findViewById(R.id.tvWeek);
            holder.userNameLayout = (RelativeLayout) convertView.findViewById(R.id.tvUserName);

            holder.bannerPager = (AutoScrollViewPager) convertView.findViewById(R.id.mBottomNav);
            holder.pageDots = (WidgetPageDots) convertView.findViewById(R.id.tvYMD);
            // The dots tag is set only when a view is first inflated for row 0, so a recycled view
            // keeps whatever tag it already had.
            if (position == 0)
            {
                holder.pageDots.setTag("0");
            }

            holder.dayText = (TextView) convertView.findViewById(R.id.layDay);
            holder.timeText = (TextView) convertView.findViewById(R.id.tvTime);
            holder.yearText = (TextView) convertView.findViewById(R.id.tvY);

            convertView.setTag(holder);
        } else
        {
            holder = (InformationHolder) convertView.getTag();
        }

        // Both layouts live in the same inflated view, and a recycled view may arrive in either
        // state, so each branch sets both visibilities.
        if (position == 0)
        {
            holder.userNameLayout.setVisibility(View.GONE);
            holder.weekLayout.setVisibility(View.VISIBLE);

            if (bannerAdapter == null)
            {
                bannerAdapter = new InformationPagerAdapter(context, bannerItems);
            }
            // On each bind of row 0 the same pager adapter is re-attached, the dots are recreated
            // for bannerItems.size() pages starting at 0, and a fresh page listener tied to this
            // holder is installed.
            bannerAdapter.setOnItemClickListener(this);
            holder.bannerPager.setAdapter(bannerAdapter);
            holder.bannerPager.setOffscreenPageLimit(3);
            holder.bannerPager.setPageMargin(convertView.getResources().getDimensionPixelSize(R.dimen.my_margin_20));
            holder.bannerPager.startAutoScroll(3000);
            holder.pageDots.createDots(bannerItems.size(), 0);
            bannerAdapter.notifyDataSetChanged();
            holder.bannerPager.setOnPageChangeListener(new BannerPageChangeListener(this, holder));
        } else
        {
            holder.weekLayout.setVisibility(View.GONE);
            holder.userNameLayout.setVisibility(View.VISIBLE);

            // Row positions are shifted by the banner row, so row 1 shows listItems index 0.
            CmdRespMetadata_informationinfo informationInfo = listItems.get(position - 1);

            holder.timeText.setText(informationInfo.issuedtime);
            holder.yearText.setText(informationInfo.note);
            holder.dayText.setText(informationInfo.source);

            // The listener captures the list index, not the row position, so onItemClick receives
            // an index into listItems.
            holder.userNameLayout.setOnClickListener(new InformationItemClickListener(this, position - 1));

            // bannerItems must be non-null here too, not only for row 0.
            holder.pageDots.createDots(bannerItems.size(), 0);
        }


        return convertView;
    }
}
