/*
 * Lists PushMessage items. Each row shows a read-state badge, the push time, the message text, and
 * an icon that appears only when the message has a user name. getView inflates a row once and
 * keeps its views in a ManagerLockListHolder in the view tag. A bind with a message sets each
 * badge property, both texts and the icon visibility, so nothing carries over from a recycled row.
 */
package com.rennenex.ngjspp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennenex.lock.R;
import com.rennenex.ngjspp.data.PushMessage;

import java.util.List;

public class ManagerLockListAdapter extends BaseAdapter
{
    private Context context;
    private List<PushMessage> items;

    public ManagerLockListAdapter()
    {

    }

    public ManagerLockListAdapter(Context context, List<PushMessage> items)
    {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount()
    {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position)
    {
        // Needs a non-null items list, and positions outside it throw.
        return items.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ManagerLockListHolder holder;
        if (convertView == null)
        {
            holder = new ManagerLockListHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_managerlocklist, null);
            holder.contentText = (TextView) convertView.findViewById(R.id.tvContent);
            holder.timeText = (TextView) convertView.findViewById(R.id.tvTime);
            holder.yearText = (TextView) convertView.findViewById(R.id.tvY);
            holder.idIcon = (ImageView) convertView.findViewById(R.id.tvId);

            convertView.setTag(holder);
        } else
        {
            holder = (ManagerLockListHolder) convertView.getTag();
        }

        if (items != null)
        {
            // Only an empty list is guarded, so position must lie within items.
            if (items.size() > 0)
            {
                PushMessage message = items.get(position);

                // readFlag 0 shows 未读 (unread) with the bg_my_btn_blue_dark background. Any other
                // value shows 已读 (read) with bg_my_btn_white_dark and the gray_88 text color.
                if (message.readFlag == 0)
                {
                    holder.contentText.setText("未读");
                    holder.contentText.setBackgroundResource(R.drawable.bg_my_btn_blue_dark);
                    holder.contentText.setTextColor(convertView.getResources().getColor(R.color.viewfinder_mask));
                } else
                {
                    holder.contentText.setText("已读");
                    holder.contentText.setBackgroundResource(R.drawable.bg_my_btn_white_dark);
                    holder.contentText.setTextColor(convertView.getResources().getColor(R.color.gray_88));
                }

                holder.timeText.setText(message.pushTime);
                holder.yearText.setText(message.msgText);

                // A null or empty userName hides the icon with GONE, which also removes its space
                // from the row.
                if (!TextUtils.isEmpty(message.userName))
                {
                    holder.idIcon.setVisibility(View.VISIBLE);
                } else
                {
                    holder.idIcon.setVisibility(View.GONE);
                }
            }
        }

        return convertView;
    }
}
