/*
 * Shows the name of each CmdRespMetadata_bxtypelist entry as one text row. getView inflates a row
 * and caches its single text view in a RepairTypeViewHolder only when no recycled row is passed
 * in. It then sets the name for that row's position.
 */
package com.rennenex.ngjspp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rennenex.lock.R;
import com.rennenex.ngjspp.cmd.resp.metadata.CmdRespMetadata_bxtypelist;

import java.util.List;

/**
 * 列表适配器
 *
 */
public class RepairTypeAdapter extends BaseAdapter {

    private Context context;
    private List<CmdRespMetadata_bxtypelist> types;

    /**
     * Leaves types null, so getCount returns 0.
     */
    public RepairTypeAdapter() {
    }

    public RepairTypeAdapter(Context context, List<CmdRespMetadata_bxtypelist> types) {
        this.context = context;
        this.types = types;
    }

    @Override
    public int getCount() {

        return types != null ? types.size() : 0;
    }

    @Override
    public Object getItem(int index) {

        // Throws when types is null or the index is out of range.
        return types.get(index);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {

        RepairTypeViewHolder holder;
        if (contentView == null) {
            holder = new RepairTypeViewHolder();
            contentView = LayoutInflater.from(context).inflate(R.layout.adapter_applyforrepair, null);
            holder.nameView = (TextView) contentView.findViewById(R.id.ptrFrameLayout);
            contentView.setTag(holder);
        } else {

            holder = (RepairTypeViewHolder) contentView.getTag();
        }

        // The name is set only for a non-empty list; otherwise the row is returned as it is.
        if (types != null && types.size() > 0) {

            CmdRespMetadata_bxtypelist result = types.get(position);
            holder.nameView.setText(result.name);
        }

        return contentView;
    }
}
