/*
 * Caches the six text views of one RepairListAdapter row so each is looked up once.
 */
package com.rennenex.ngjspp.adapter;

import android.widget.TextView;

class RepairViewHolder {
    public TextView typeView;
    public TextView statusView;
    public TextView contentView;
    public TextView numberView;
    public TextView moneyView;
    public TextView serviceView;
}
