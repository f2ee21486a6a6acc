/*
 * List adapter that shows each entry of the activity's options array as one text row, so the row
 * count is the array length and each row's id is its position.
 */
package com.rennenex.ngjspp.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rennenex.lock.R;

class PaymentListAdapter extends BaseAdapter {
    Context context;

    final ShareFamilyKeyActivity activity;

    PaymentListAdapter(ShareFamilyKeyActivity activity, Context context) {
        super();

        this.activity = activity;
        this.context = context;
    }

    @Override
    public int getCount() {
        return activity.options.length;
    }

    @Override
    public Object getItem(int position) {
        return activity.options[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call without a parent, and convertView is not reused, so
        // each row starts from a fresh layout.
        View layout = LayoutInflater.from(context).inflate(R.layout.adapter_paymentylist, null);

        TextView text = (TextView) layout.findViewById(R.id.isRead);
        text.setText(String.valueOf(activity.options[position]));

        return layout;
    }

}
