/*
 * Lists content items, each row showing an image, a title, an issued time and a brief. A row with
 * imgflag 0 shows a fixed mipmap image; any other value loads the image from imgurl through the
 * MainActivity's service manager. Rows are inflated once and reused through a ParkLockHolder in
 * the view tag.
 */
package com.rennenex.ngjspp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rennenex.lock.R;
import com.rennenex.ngjspp.activity.MainActivity;
import com.rennenex.ngjspp.cmd.resp.metadata.CmdRespMetadata_zxcontentinfo;
import com.rennenex.ngjspp.ui.MyImageView;

import java.util.ArrayList;

public class ParkLockAdapter extends BaseAdapter
{
    private Context context;
    private ArrayList<CmdRespMetadata_zxcontentinfo> list;

    public ParkLockAdapter()
    {

    }

    public ParkLockAdapter(Context context, ArrayList<CmdRespMetadata_zxcontentinfo> list)
    {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount()
    {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position)
    {
        // Needs a non-null list, and positions outside it throw.
        return list.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ParkLockHolder holder;
        if (convertView == null)
        {
            holder = new ParkLockHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.fragment_lock_park_lock, null);

            holder.selectImage = (MyImageView) convertView.findViewById(R.id.laySelect);
            holder.openRightText = (TextView) convertView.findViewById(R.id.tvOpenRignt);
            holder.shareCommText = (TextView) convertView.findViewById(R.id.tvShareKeyComm);
            holder.shareNetworkText = (TextView) convertView.findViewById(R.id.tvShareKeyNetWork);

            convertView.setTag(holder);
        } else
        {
            holder = (ParkLockHolder) convertView.getTag();
        }

        if (list != null)
        {
            if (list.size() > 0)
            {
                // Only an empty list is guarded, so position must be within the list. A null entry
                // leaves the recycled row showing its old content.
                CmdRespMetadata_zxcontentinfo parklockInfo = list.get(position);

                if (parklockInfo != null)
                {
                    if (parklockInfo.imgflag == 0)
                    {
                        holder.selectImage.setImageResource(R.mipmap.pic_grzxbj_720);
                    } else
                    {
                        // The context must be a MainActivity, or this cast throws
                        // ClassCastException.
                        holder.selectImage.loadImage(((MainActivity) context).getServiceManager(), parklockInfo.imgurl, 0, 0.0, 0);
                    }

                    holder.openRightText.setText(parklockInfo.title);
                    holder.shareCommText.setText(parklockInfo.issuedtime);
                    holder.shareNetworkText.setText(parklockInfo.brief);
                }
            }
        }

        return convertView;
    }
}
