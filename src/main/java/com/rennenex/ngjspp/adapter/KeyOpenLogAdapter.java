/*
 * Lists lock log entries. Each row shows an entry's content and creation date in two TextViews
 * with fixed colors. A null or empty logs list gives zero rows. getView reuses inflated rows
 * through a KeyOpenLogHolder kept in the view tag, and it writes nothing when the position is past
 * the list end or the entry is null.
 */
package com.rennenex.ngjspp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rennenex.lock.R;
import com.rennenex.ngjspp.cmd.resp.metadata.CmdRespMetadata_lockloginfo;

import java.util.ArrayList;

public class KeyOpenLogAdapter extends BaseAdapter
{
    private Context context;
    private ArrayList<CmdRespMetadata_lockloginfo> logs;

    public KeyOpenLogAdapter()
    {

    }

    public KeyOpenLogAdapter(Context context, ArrayList<CmdRespMetadata_lockloginfo> logs)
    {
        this.context = context;
        this.logs = logs;
    }

    @Override
    public int getCount()
    {
        return logs == null ? 0 : logs.size() > 0 ? logs.size() : 0;
    }

    @Override
    public Object getItem(int position)
    {
        // Returns null rather than an entry when the list is null or empty. A position past the
        // end of a non-empty list still throws IndexOutOfBoundsException.
        return logs == null ? null : logs.size() > 0 ? logs.get(position) : null;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        KeyOpenLogHolder holder;
        // Views are looked up once per inflated row, and later recycles read the holder back from
        // the tag.
        if (convertView == null)
        {
            holder = new KeyOpenLogHolder(this);
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_keychecklog, null);
            holder.timeText = (TextView) convertView.findViewById(R.id.tvTime);
            holder.yearText = (TextView) convertView.findViewById(R.id.tvY);

            convertView.setTag(holder);
        } else
        {
            holder = (KeyOpenLogHolder) convertView.getTag();
        }

        // When nothing is written, a recycled row keeps the text of the entry it showed before.
        if (logs != null)
        {
            if (logs.size() > position)
            {
                CmdRespMetadata_lockloginfo logInfo = logs.get(position);

                if (logInfo != null)
                {
                    holder.timeText.setText(logInfo.content);
                    holder.timeText.setTextColor(convertView.getResources().getColor(R.color.blue_my_select_text));

                    holder.yearText.setText(logInfo.createdate);
                    holder.yearText.setTextColor(convertView.getResources().getColor(R.color.gray_80));
                }
            }
        }

        return convertView;
    }
}
