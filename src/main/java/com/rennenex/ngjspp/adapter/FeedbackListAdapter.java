/*
 * Feeds a ListView with feedback records, inflating one row per record and caching its views in a
 * FeedbackViewHolder stored as the row's tag, so recycled rows skip the view lookups. Each row
 * shows a praise or criticism label and icon chosen from the record's type, a published or
 * has-reply status from its status, plus its date and content. The count comes from the list
 * passed to the constructor, which is kept by reference rather than copied.
 */
package com.rennenex.ngjspp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennenex.lock.R;
import com.rennenex.ngjspp.cmd.resp.metadata.CmdRespMetadata_feedbacklist;

import java.util.List;

public class FeedbackListAdapter extends BaseAdapter {
    private Integer[] iconIds = { R.mipmap.pic_bj_yzhdf_720, R.mipmap.pic_bj_yzhdf_720, R.mipmap.pic_bj_wyglf, R.mipmap.pic_bj_yzhdf, R.mipmap.pic_bjystsk, R.mipmap.pic_bj_yzhdf_720 };
    private List<CmdRespMetadata_feedbacklist> feedbackList;
    private Context context;
    
    /**
     * Leaves context and feedbackList null, so getCount returns 0.
     */
    public FeedbackListAdapter() {
        super();
    }

    public FeedbackListAdapter(Context context, List<CmdRespMetadata_feedbacklist> feedbackList) {
        this.context = context;
        this.feedbackList = feedbackList;
    }

    @Override
    public int getCount() {
        return feedbackList != null ? feedbackList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Expects 0 <= position < getCount(); an out-of-range position throws from List.get.
        return feedbackList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FeedbackViewHolder holder;
        if (convertView == null) {
            holder = new FeedbackViewHolder();
            // Inflated without a parent, so layout_ attributes on the row's root are not resolved
            // against the ListView.
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_feedbacklist, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.imgShow);
            holder.statusText = (TextView) convertView.findViewById(R.id.layOut);
            holder.contentText = (TextView) convertView.findViewById(R.id.layNoName);
            holder.timeText = (TextView) convertView.findViewById(R.id.tvTime);
            holder.typeText = (TextView) convertView.findViewById(R.id.tvType);
            convertView.setTag(holder);
        } else {
            holder = (FeedbackViewHolder) convertView.getTag();
        }
        
        // When the record at position is null, the row keeps whatever text and icon a recycled
        // view last showed.
        if(feedbackList != null && feedbackList.size() > 0) {
            CmdRespMetadata_feedbacklist feedback = feedbackList.get(position);
            if(feedback != null) {
                
                // type 0 gives the praise label in the encode_view colour; any other value, such
                // as 1 or -1, falls to the criticism label in gray_80.
                if(feedback.type == 0) {
                    holder.icon.setImageResource(R.mipmap.button_title_kg);
                    holder.typeText.setText("表扬反馈");
                    holder.typeText.setTextColor(convertView.getResources().getColor(R.color.encode_view));
                }
                else {
                    holder.icon.setImageResource(R.mipmap.icon_list_fxr);
                    holder.typeText.setText("批评反馈");
                    holder.typeText.setTextColor(convertView.getResources().getColor(R.color.gray_80));
                }
                
                // status 0 shows the published text in gray_80; any non-zero status shows the
                // has-feedback text in blue_login_087cd8.
                if(feedback.status == 0) {
                    holder.statusText.setText("发布成功");
                    holder.statusText.setTextColor(convertView.getResources().getColor(R.color.gray_80));
                }
                else {
                    holder.statusText.setText("有反馈信息");
                    holder.statusText.setTextColor(convertView.getResources().getColor(R.color.blue_login_087cd8));
                }
                holder.timeText.setText(feedback.createdate);
                holder.contentText.setText(feedback.content);
            }
        }
        return convertView;
    }
}
