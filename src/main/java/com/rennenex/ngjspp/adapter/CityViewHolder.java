/*
 * Caches the header layout and the two text views of one city row.
 */
package com.rennenex.ngjspp.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

public class CityViewHolder {

    public LinearLayout pinnedLayout;
    public TextView initialView;
    public TextView nameView;
}
