/*
 * Turns a list of lock log entries into rows showing user name, avatar, action text and the
 * entry's date, weekday and time, all cut from a single createdate string. A day header is shown
 * for the first row and for any row whose date differs from the row above, so entries of one day
 * that sit together share one header. Rows are recycled through a holder kept as the view's tag.
 */
package com.rennenex.lock.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennenex.lock.R;
import com.rennenex.ngjcpm.activity.BaseFragmentActivity;
import com.rennenex.ngjcpm.cmd.resp.metadata.CmdRespMetadata_lockloginfo;
import com.rennenex.ngjcpm.ui.CircleImageView;
import com.rennenex.sdk.utils.LogUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * @Package com.rennenex.ngjcpm.adapter
 * @Description: 开门记录适配器
 */
public class LockRecordAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<CmdRespMetadata_lockloginfo> records;

    public LockRecordAdapter() {
    }

    public LockRecordAdapter(Context context, ArrayList<CmdRespMetadata_lockloginfo> records) {
        this.context = context;
        this.records = records;
    }

    @Override
    public int getCount() {
        return records != null && records.size() > 0 ? records.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return records != null && records.size() > 0 ? records.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecordViewHolder holder = null;
        if (convertView == null) {
            holder = new RecordViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_openlockrecord, null);
            holder.weekView = (TextView) convertView.findViewById(R.id.tvWeek);
            holder.dateView = (TextView) convertView.findViewById(R.id.tvYMD);
            holder.timeView = (TextView) convertView.findViewById(R.id.tvTime);
            holder.userNameView = (TextView) convertView.findViewById(R.id.tvUserName);
            holder.operationView = (TextView) convertView.findViewById(R.id.tvOperation);
            holder.avatarView = (CircleImageView) convertView.findViewById(R.id.mCircleImageView);
            holder.dayLayout = (LinearLayout) convertView.findViewById(R.id.layDay);
            convertView.setTag(holder);
        } else {
            holder = (RecordViewHolder) convertView.getTag();
        }
        if (records != null && records.size() > position) {
            CmdRespMetadata_lockloginfo cmdRespMetadata_lockloginfo = records.get(position);
            if (cmdRespMetadata_lockloginfo != null) {
                holder.userNameView.setText(cmdRespMetadata_lockloginfo.usernickname);
                if (!TextUtils.isEmpty(cmdRespMetadata_lockloginfo.userphoto)) {
                    holder.avatarView.loadImage(((BaseFragmentActivity) context).getServiceHelper(),
                            cmdRespMetadata_lockloginfo.userphoto, position);
                }
                // Expects createdate to end with HH:mm:ss. For a 19-character yyyy-MM-dd HH:mm:ss
                // value, substring(11, 16) keeps HH:mm and drops the seconds.
                holder.timeView.setText(cmdRespMetadata_lockloginfo.createdate.substring(cmdRespMetadata_lockloginfo.createdate.length() - 8,
                        cmdRespMetadata_lockloginfo.createdate.length() - 3));
                // The first ten characters, yyyy-MM-dd, become yyyy.MM.dd once the dashes are
                // swapped. Replacing before cutting keeps the length unchanged, so index 10 still
                // ends the date.
                holder.dateView.setText(cmdRespMetadata_lockloginfo.createdate.replace("-", ".").substring(0, 10));

                String week = getWeekday(cmdRespMetadata_lockloginfo.createdate.substring(0, 10));
                holder.weekView.setText(week);
                holder.operationView.setText(cmdRespMetadata_lockloginfo.content);
                LogUtils.logError(getClass().getSimpleName(), "lockloginfos.size()==" + records.size());
                // For rows after the first, only the yyyy-MM-dd prefixes of this entry and the
                // previous one are compared. INVISIBLE rather than GONE keeps the header's space,
                // and both branches set visibility so a recycled row does not keep the previous
                // row's header state.
                if (position > 0 && records.size() > position) {
                    String preDate = records.get(position - 1).createdate.substring(0, 10);
                    String newDate = cmdRespMetadata_lockloginfo.createdate.substring(0, 10);
                    if (preDate.equals(newDate)) {
                        holder.dayLayout.setVisibility(View.INVISIBLE);
                    } else {
                        holder.dayLayout.setVisibility(View.VISIBLE);
                    }
                } else if (position == 0) {
                    holder.dayLayout.setVisibility(View.VISIBLE);
                }
            }
        }
        return convertView;
    }

    private class RecordViewHolder {
        TextView weekView;
        TextView dateView;
        TextView timeView;
        TextView userNameView;
        TextView operationView;
        CircleImageView avatarView;
        LinearLayout dayLayout;//显示日期布局
    }

    /**
     * Maps a yyyy-MM-dd string to a Chinese weekday label. Calendar.DAY_OF_WEEK runs from 1 for
     * Sunday to 7 for Saturday, and each value appends one character to the fixed prefix. If
     * parsing fails, the exception is only printed and the calendar keeps the current time, so the
     * label is today's weekday.
     */
    private String getWeekday(String date) {
        String Week = "星期";
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(format.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 1) {
            Week += "天";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 2) {
            Week += "一";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 3) {
            Week += "二";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 4) {
            Week += "三";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 5) {
            Week += "四";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 6) {
            Week += "五";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 7) {
            Week += "六";
        }
        return Week;
    }
}
