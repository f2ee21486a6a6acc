/*
 * Lists payment records. Each row shows a type background, an amount split into two parts, the lot
 * name, the creation date and a status. The background comes from typeIcons indexed by the
 * record's typeid, and a status above zero counts as paid. Rows are inflated once and reused
 * through a PaymentRecordHolder in the view tag.
 */
package com.rennenex.ngjspp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennenex.lock.R;
import com.rennenex.ngjspp.cmd.resp.metadata.CmdRespMetadata_djfyinfo;
import com.rennenex.sdk.utils.CommonUtils;

import java.util.List;

public class PaymentRecordAdapter extends BaseAdapter
{
    private Context context;
    private List<CmdRespMetadata_djfyinfo> records;
    /**
     * Indexed by typeid, so typeid must be 0 to 4; any other value throws
     * ArrayIndexOutOfBoundsException.
     */
    private Integer[] typeIcons = { R.mipmap.node_active, R.mipmap.loading_tn_cancel, R.mipmap.logo_yttn, R.mipmap.node_normal, R.mipmap.off_az };

    public PaymentRecordAdapter()
    {

    }

    public PaymentRecordAdapter(Context context, List<CmdRespMetadata_djfyinfo> records)
    {
        this.context = context;
        this.records = records;
    }

    @Override
    public int getCount()
    {
        return records == null ? 0 : records.size();
    }

    @Override
    public Object getItem(int position)
    {
        // Needs a non-null records list, and positions outside it throw.
        return records.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        PaymentRecordHolder holder;
        if (convertView == null)
        {
            holder = new PaymentRecordHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_openlockrecord, null);

            holder.typeLayout = (LinearLayout) convertView.findViewById(R.id.layType);
            holder.moneyText = (TextView) convertView.findViewById(R.id.tvMoney);
            holder.yuanText = (TextView) convertView.findViewById(R.id.imgJT);
            holder.descText = (TextView) convertView.findViewById(R.id.tvDesc);
            holder.timeText = (TextView) convertView.findViewById(R.id.tvTime);
            holder.statusText = (TextView) convertView.findViewById(R.id.tvType);

            convertView.setTag(holder);
        } else
        {
            holder = (PaymentRecordHolder) convertView.getTag();
        }

        if (records != null)
        {
            // Only an empty list is guarded, so position must lie within records.
            if (records.size() > 0)
            {
                CmdRespMetadata_djfyinfo paymentRecordInfo = records.get(position);

                holder.typeLayout.setBackgroundResource(typeIcons[paymentRecordInfo.typeid]);

                // the last two digits are shown separately together with the currency sign
                String money = CommonUtils.formatNumber(paymentRecordInfo.price, 0, 2, true);
                // The formatted string needs at least two characters. For a string such as 12.50,
                // moneyText gets 12. and yuanText gets 50元.
                holder.moneyText.setText(money.substring(0, money.length() - 2));
                holder.yuanText.setText(money.substring(money.length() - 2, money.length()) + "元");

                holder.descText.setText(paymentRecordInfo.lotname);
                holder.timeText.setText(paymentRecordInfo.createdate);
                // A status above zero shows 缴费成功 (payment succeeded) in the blue_login_087cd8
                // color. Zero or a negative value shows 等待缴费 (awaiting payment) in gray_80.
                if (paymentRecordInfo.status > 0)
                {
                    holder.statusText.setTextColor(convertView.getResources().getColor(R.color.blue_login_087cd8));
                    holder.statusText.setText("缴费成功");
                } else
                {
                    holder.statusText.setTextColor(convertView.getResources().getColor(R.color.gray_80));
                    holder.statusText.setText("等待缴费");
                }
            }
        }

        return convertView;
    }
}
