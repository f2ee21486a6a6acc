/*
 * Array adapter that renders the activity's key info list as rows with a name and an icon chosen
 * by key type.
 */
package com.rennenex.ngjspp.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennenex.lock.R;
import com.rennenex.ngjspp.cmd.resp.metadata.CmdRespMetadata_keyinfo;

class ShareKeyRecordAdapter extends ArrayAdapter<CmdRespMetadata_keyinfo> {
    final SortActivity activity;

    public ShareKeyRecordAdapter(SortActivity activity) {
        // The activity's submitLayout list backs the adapter, so the item count and getItem follow
        // that list.
        super(activity.getApplicationContext(), R.layout.adapter_sharekeyrecord, activity.submitLayout);
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused and a row is only inflated when convertView is null.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.adapter_sharekeyrecord, parent, false);
        }

        ImageView iconView = (ImageView) convertView.findViewById(R.id.layMiss);
        TextView nameText = (TextView) convertView.findViewById(R.id.ptrFrameLayout);
        RelativeLayout mLayout = (RelativeLayout) convertView.findViewById(R.id.layNotic);
        // A missing list, an out-of-range position or a null entry leaves the row's views as they
        // were, which for a recycled row means its previous content.
        if (null != activity.submitLayout && activity.submitLayout.size() > position) {
            CmdRespMetadata_keyinfo keyInfo = activity.submitLayout.get(position);
            if (null != keyInfo) {
                nameText.setText(keyInfo.name);

                // Key type 0 gets the first icon; every other value gets the second.
                if (keyInfo.keytype == 0) {
                    iconView.setImageResource(R.mipmap.icon_list_by);
                } else {
                    iconView.setImageResource(R.mipmap.icon_list_lxwy);
                }
            }
        }

        return convertView;
    }

}
