/*
 * Binds CmdRespMetadata_bxfwlist records to list rows showing id, statusstr, bxfwname,
 * bxfwtypename, content and a formatted svprice. getView inflates a row and caches its six text
 * views in a RepairViewHolder only when no recycled row is passed in. It then fills those views
 * from the item at that position. Status values of 3 and above are drawn gray; lower values are
 * drawn blue.
 */
package com.rennenex.ngjspp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rennenex.lock.R;
import com.rennenex.ngjspp.cmd.resp.metadata.CmdRespMetadata_bxfwlist;
import com.rennenex.sdk.utils.CommonUtils;

import java.util.List;

/**
 * 报修列表适配器
 */
public class RepairListAdapter extends BaseAdapter {
    private Context context;
    private List<CmdRespMetadata_bxfwlist> items;

    /**
     * Leaves items null, so the list reports no rows.
     */
    public RepairListAdapter() {}
    public RepairListAdapter(Context context, List<CmdRespMetadata_bxfwlist> items) {
        super();
        this.context=context;
        this.items = items;
    }
    @Override
    public int getCount() {
        return items!=null?items.size():0;
    }

    @Override
    public Object getItem(int position) {
        // Throws if items is null, so it must only be asked for positions below getCount.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    //存储资源引用
    private Integer[] icons = {R.mipmap.node_active,
            R.mipmap.loading_tn_cancel,
            R.mipmap.logo_yttn,
            R.mipmap.node_normal,
            R.mipmap.off_az};

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        RepairViewHolder holder;
        if (contentView == null) {
            holder = new RepairViewHolder();
            contentView = LayoutInflater.from(context).inflate(R.layout.adapter_applyforrepair_lsit, null);
            holder.typeView = (TextView) contentView.findViewById(R.id.tvType);
            holder.statusView = (TextView) contentView.findViewById(R.id.tvStatus);
            holder.contentView = (TextView) contentView.findViewById(R.id.layNoName);
            holder.numberView = (TextView) contentView.findViewById(R.id.tvNumber);
            holder.moneyView = (TextView) contentView.findViewById(R.id.tvMoney);
            holder.serviceView = (TextView) contentView.findViewById(R.id.tvService);
            contentView.setTag(holder);
        } else {
            holder = (RepairViewHolder) contentView.getTag();
        }

        // The item is bound only for a non-empty list; the position comes from the list and stays
        // below getCount.
        if(items!=null&&items.size()>0){
            CmdRespMetadata_bxfwlist item = items.get(position);
            // Appending an empty string turns the id into text for setText.
            holder.numberView.setText(item.id+"");
            holder.statusView.setText(item.statusstr);
            // Both color branches are needed since a recycled row keeps its earlier color.
            if(item.status>=3){
                holder.statusView.setTextColor(contentView.getResources().getColor(R.color.gray_80));
            }else{
                holder.statusView.setTextColor(contentView.getResources().getColor(R.color.blue_login_087cd8));
            }
            holder.serviceView.setText(item.bxfwname);
            holder.typeView.setText(item.bxfwtypename);
            holder.contentView.setText(item.content);
            holder.moneyView.setText(CommonUtils.formatNumber(item.svprice, 0, 2, true));
        }
        return contentView;
    }

}
