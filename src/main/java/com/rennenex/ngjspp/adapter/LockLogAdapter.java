/*
 * Lists lock log entries grouped by day. Each row shows the user's nickname and avatar, a time, a
 * dotted date, a weekday name and the content, all taken from the entry, with the time and dates
 * cut from its createdate string. weekdayOf turns the first ten characters of that string into a
 * weekday name through SimpleDateFormat and Calendar. A row's date header is hidden when the
 * previous entry falls on the same day, so adjacent same-day entries sit under one header. Rows
 * are recycled through a LockLogHolder kept in the view tag.
 */
package com.rennenex.ngjspp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennenex.lock.R;
import com.rennenex.ngjspp.activity.BaseFragmentActivity;
import com.rennenex.ngjspp.cmd.resp.metadata.CmdRespMetadata_lockloginfo;
import com.rennenex.ngjspp.ui.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class LockLogAdapter extends BaseAdapter
{
    private Context context;
    private ArrayList<CmdRespMetadata_lockloginfo> logs;

    public LockLogAdapter()
    {

    }

    public LockLogAdapter(Context context, ArrayList<CmdRespMetadata_lockloginfo> logs)
    {
        this.context = context;
        this.logs = logs;
    }

    @Override
    public int getCount()
    {
        return logs == null ? 0 : logs.size() > 0 ? logs.size() : 0;
    }

    /**
     * Returns null for a null or empty list; otherwise a position out of range throws.
     */
    @Override
    public Object getItem(int position)
    {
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
        LockLogHolder holder;
        if (convertView == null)
        {
            holder = new LockLogHolder(this);
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_messagecenter_list, null);
            holder.weekText = (TextView) convertView.findViewById(R.id.ivEdit);
            holder.shortDateText = (TextView) convertView.findViewById(R.id.ivShare);
            holder.timeText = (TextView) convertView.findViewById(R.id.tvTime);
            holder.lockNameText = (TextView) convertView.findViewById(R.id.tvLockNameDesc);
            holder.contentText = (TextView) convertView.findViewById(R.id.layOpenLock);
            holder.avatarImage = (CircleImageView) convertView.findViewById(R.id.laySex);
            holder.keyTypeLayout = (LinearLayout) convertView.findViewById(R.id.layKeyType);

            convertView.setTag(holder);
        } else
        {
            holder = (LockLogHolder) convertView.getTag();
        }

        if (logs != null)
        {
            if (logs.size() > position)
            {
                // createdate must be non-null and laid out as yyyy-MM-dd HH:mm:ss, because the
                // substrings below index into it at fixed offsets.
                CmdRespMetadata_lockloginfo logInfo = logs.get(position);

                if (logInfo != null)
                {
                    holder.lockNameText.setText(logInfo.usernickname);
                    if (!TextUtils.isEmpty(logInfo.userphoto))
                    {
                        // The context must be a BaseFragmentActivity, or this cast throws
                        // ClassCastException. The row position is passed along with the photo URL.
                        holder.avatarImage.loadImage(((BaseFragmentActivity) context).getServiceManager(), logInfo.userphoto, position);
                    } else
                    {
                        // Clears the avatar so a recycled row does not keep the previous user's
                        // image.
                        holder.avatarImage.setImageDrawable(null);
                    }

                    // Takes the characters from length minus 8 to length minus 3. For a
                    // 19-character yyyy-MM-dd HH:mm:ss value those are indices 11 to 16, which
                    // gives HH:mm.
                    holder.timeText.setText(logInfo.createdate.substring(logInfo.createdate.length() - 8, logInfo.createdate.length() - 3));
                    // Every hyphen becomes a dot and the first ten characters are kept, so
                    // yyyy-MM-dd becomes yyyy.MM.dd.
                    holder.shortDateText.setText(logInfo.createdate.replace("-", ".").substring(0, 10));

                    holder.weekText.setText(weekdayOf(logInfo.createdate.substring(0, 10)));

                    holder.contentText.setText(logInfo.content);

                    // hide the date header when the previous entry is on the same day
                    holder.keyTypeLayout.setVisibility(View.VISIBLE);
                    // The header is made visible first because a recycled view may still be
                    // INVISIBLE from another row. INVISIBLE rather than GONE keeps the header's
                    // space. The previous entry's createdate must also be non-null with the same
                    // layout.
                    if (position > 0)
                    {
                        String oldDate = logs.get(position - 1).createdate.substring(0, 10);
                        String newDate = logInfo.createdate.substring(0, 10);
                        if (oldDate.equals(newDate))
                        {
                            holder.keyTypeLayout.setVisibility(View.INVISIBLE);
                        }
                    }

                }
            }
        }

        return convertView;
    }

    /**
     * Returns 星期 followed by one weekday character for a yyyy-MM-dd string, e.g. a Sunday gives
     * 星期天 and a Monday gives 星期一. If parsing fails, the stack trace is printed and the calendar
     * keeps the current time, so today's weekday is returned.
     */
    private String weekdayOf(String data)
    {
        String weekString = "星期";
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

        Calendar calendar = Calendar.getInstance();
        try
        {
            calendar.setTime(format.parse(data));
        } catch (ParseException e)
        {
            e.printStackTrace();
        }

        // DAY_OF_WEEK holds a single value, so exactly one of these seven branches appends a
        // character.
        if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY)
        {
            weekString += "天";
        }
        if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY)
        {
            weekString += "一";
        }
        if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.TUESDAY)
        {
            weekString += "二";
        }
        if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.WEDNESDAY)
        {
            weekString += "三";
        }
        if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.THURSDAY)
        {
            weekString += "四";
        }
        if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY)
        {
            weekString += "五";
        }
        if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY)
        {
            weekString += "六";
        }

        return weekString;
    }
}
