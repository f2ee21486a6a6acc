/*
 * Caches the single name text view of one RepairTypeAdapter row.
 */
package com.rennenex.ngjspp.adapter;

import android.widget.TextView;

class RepairTypeViewHolder {

    public TextView nameView;
}
