/*
 * Feeds the activity's lockList into a list view, one row per entry, showing each entry's lxhname
 * in the tvCount text. The count and the items are read live from the activity, so any change to
 * lockList needs a notifyDataSetChanged call before the list redraws.
 */
package com.rennenex.ngjcpm.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rennenex.lock.R;
import com.rennenex.ngjcpm.cmd.resp.metadata.CmdRespMetadata_lockxhinfo;

class BangLockAdapter extends BaseAdapter {

    BangLockAdapter(BangLockActivity activity, Context context) {
        super();
        this.activity = activity;
        this.context = context;
    }

    @Override
    public int getCount() {
        return activity.lockList.size();
    }

    @Override
    public Object getItem(int i) {
        return activity.lockList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return (long) i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        // A fresh row is inflated on every call. String.valueOf turns a null name into the text
        // "null".
        View view1 = LayoutInflater.from(context).inflate(R.layout.adapter_selectopencount, null);
        ((TextView) view1.findViewById(R.id.tvCount)).setText(String.valueOf(((CmdRespMetadata_lockxhinfo) activity.lockList.get(i)).lxhname));
        return view1;
    }

    Context context;
    final BangLockActivity activity;

}
