/*
 * Fills list rows from CmdRespMetadata_keyshareloginfo records: name, tousermobile, two status
 * labels, a validity range and a creation time. getView inflates a row and caches its views in a
 * KeyShareViewHolder only once per row, then binds the item at that row's position. Labels for
 * validnetflag and status are looked up by index in string-array resources.
 */
package com.rennenex.ngjspp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rennenex.lock.R;
import com.rennenex.ngjspp.cmd.resp.metadata.CmdRespMetadata_keyshareloginfo;

import java.util.ArrayList;

/**
 * 钥匙分享记录列表适配器
 */
public class KeyShareAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<CmdRespMetadata_keyshareloginfo> items;

    /**
     * Leaves context and items null, so getCount is 0 until the other constructor is used.
     */
    public KeyShareAdapter() {
    }
    public KeyShareAdapter(Context context,ArrayList<CmdRespMetadata_keyshareloginfo> items) {
        super();
        this.context=context;
        this.items = items;
    }
    @Override
    public int getCount() {
        return items!=null&&items.size()>0?items.size():0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null rather than failing when the list is null or empty.
        return items != null && items.size() > 0 ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        KeyShareViewHolder holder;
        if (contentView == null) {
            holder = new KeyShareViewHolder(this);
            contentView = LayoutInflater.from(context).inflate(R.layout.adapter_servicebulletinlist, null);
            holder.nameView = (TextView) contentView.findViewById(R.id.tvQQ);
            holder.countView = (TextView) contentView.findViewById(R.id.tvCount);
            holder.msgView = (TextView) contentView.findViewById(R.id.tvMsgCome);
            holder.topNoticeView = (TextView) contentView.findViewById(R.id.layTopNotic);
            holder.limitView = (TextView) contentView.findViewById(R.id.tvLimit);
            holder.dotsView = (TextView) contentView.findViewById(R.id.mWidgetPageDots);
            contentView.setTag(holder);
        } else {
            holder = (KeyShareViewHolder) contentView.getTag();
        }

        // Binding is skipped when position is past the end of the list or the item is null, so the
        // recycled row keeps its previous text.
        if(items!=null&&items.size()>position){
            CmdRespMetadata_keyshareloginfo item = items.get(position);
            if(item!=null){
                holder.nameView.setText(item.name);
                holder.countView.setText(item.tousermobile);
                String[] statuss = contentView.getResources().getStringArray(R.array.validnetflag);
                // validnetflag is used as an index into the validnetflag string array and must lie
                // within it.
                holder.msgView.setText(statuss[item.validnetflag]);
                // Each time string has its dashes turned into dots and its last three characters
                // dropped. The replacement keeps the length, so a 19-character string keeps its
                // first 16 characters; each string needs at least three characters.
                String startime= item.validfromtime;
                startime = startime.replaceAll("-",".");
                startime=startime.substring(0,item.validfromtime.length()-3);
                String stoptime= item.validtotime;
                stoptime = stoptime.replaceAll("-",".");
                stoptime=stoptime.substring(0,item.validtotime.length()-3);
                // Shows the shortened start and end times joined by a dash.
                holder.topNoticeView.setText(startime+"-"+stoptime);
                String createtime = item.createdate;
                createtime = createtime.replaceAll("-",".");
                createtime=createtime.substring(0,createtime.length()-3);
                holder.limitView.setText(createtime);
                //比对status
                String[] statuslistsltr = contentView.getResources().getStringArray(R.array.status);
                // status indexes the status array. Status 0 gets one color and every other value
                // gets the second. Both branches must set the color because rows are reused.
                holder.dotsView.setText(statuslistsltr[item.status]);
                if(item.status==0){
                    holder.dotsView.setTextColor(contentView.getResources().getColor(R.color.blue_login_087cd8));
                }else{
                    holder.dotsView.setTextColor(contentView.getResources().getColor(R.color.blue_my_select_text));
                }
            }
        }


        return contentView;
    }
}
