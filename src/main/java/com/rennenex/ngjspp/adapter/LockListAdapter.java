/*
 * Lists keys for the lock list screen, one row per CmdRespMetadata_keyinfo, caching seven views in
 * a LockListItemHolder on the row tag. Each row shows the key's name, a type label from
 * keyuserinfo_type, and its photo loaded through the ManagerLockListActivity context or a default
 * picture. mode picks the bottom background, and click listeners on the two icons carry the row
 * position together with this adapter.
 */
package com.rennenex.ngjspp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennenex.lock.R;
import com.rennenex.ngjspp.activity.ManagerLockListActivity;
import com.rennenex.ngjspp.cmd.resp.metadata.CmdRespMetadata_keyinfo;
import com.rennenex.ngjspp.ui.MySmartImageView;

import java.util.ArrayList;

public class LockListAdapter extends BaseAdapter {

    /**
     * Package-private so the click listeners that receive this adapter can reach it; null until
     * setListener is called.
     */
    PositionActionListener listener;
    private Context context;
    private ArrayList<CmdRespMetadata_keyinfo> keys;
    /**
     * Fixed at construction: 1 gives every row the pic_bj_sf background, while any other value
     * shows topLayout and picks the background from casetype.
     */
    private int mode;

    public LockListAdapter() {
        super();
    }

    public LockListAdapter(Context context, ArrayList<CmdRespMetadata_keyinfo> keys, int mode) {
        super();
        this.context = context;
        this.keys = keys;
        this.mode = mode;
    }

    public void setListener(PositionActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return keys != null && keys.size() > 0 ? keys.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return keys != null && keys.size() > 0 ? keys.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LockListItemHolder holder;
        if (convertView == null) {
            holder = new LockListItemHolder(this);
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_locklist, null);
            holder.titleText = (TextView) convertView.findViewById(R.id.msoTakephoto);
            holder.subtitleText = (TextView) convertView.findViewById(R.id.tvTG);
            holder.leftIcon = (ImageView) convertView.findViewById(R.id.tvBottom);
            holder.rightIcon = (ImageView) convertView.findViewById(R.id.tvFail);
            holder.topLayout = (LinearLayout) convertView.findViewById(R.id.lay2);
            holder.photoImage = (MySmartImageView) convertView.findViewById(R.id.laySelect);
            holder.bottomLayout = (LinearLayout) convertView.findViewById(R.id.img_gudie);
            convertView.setTag(holder);
        } else {
            holder = (LockListItemHolder) convertView.getTag();
        }

        // Unlike getItem, this reads the list without a null or size check, so keys must be
        // non-null; a null list yields a count of 0, so no rows are requested.
        CmdRespMetadata_keyinfo keyInfo = keys.get(position);
        if (keyInfo != null) {
            holder.titleText.setText(keyInfo.name);
            holder.subtitleText.setText(convertView.getResources().getStringArray(R.array.keyuserinfo_type)[keyInfo.type]);

            if (!TextUtils.isEmpty(keyInfo.photo)) {
                holder.photoImage.loadImage(((ManagerLockListActivity) context).getServiceManager(), keyInfo.photo, 0, 0.0, 0);
            } else {
                holder.photoImage.setImageResource(R.mipmap.pic_ggbj_720_az);
            }

            if (mode == 1) {
                holder.bottomLayout.setBackgroundResource(R.mipmap.pic_bj_sf);
            } else {
                holder.topLayout.setVisibility(View.VISIBLE);

                // casetype 0 and 1 set a background; any other value leaves whatever background
                // the recycled row had.
                if (keyInfo.casetype == 0) {
                    holder.bottomLayout.setBackgroundResource(R.mipmap.pic_bxbj_720);
                } else if (keyInfo.casetype == 1) {
                    holder.bottomLayout.setBackgroundResource(R.mipmap.pic_bj_sf);
                }
            }

            // type 0 sets the right icon's alpha to 100.0f; any other type dims it to 0.5f.
            if (keyInfo.type == 0) {
                holder.rightIcon.setAlpha(100.0f);
            } else {
                holder.rightIcon.setAlpha(0.5f);
            }

            // New listeners are attached on every bind, so a recycled row always reports its
            // current position rather than the one it was created for.
            holder.leftIcon.setOnClickListener(new AcceptClickListener(this, position));
            holder.rightIcon.setOnClickListener(new RejectClickListener(this, position));
        }
        return convertView;
    }
}
