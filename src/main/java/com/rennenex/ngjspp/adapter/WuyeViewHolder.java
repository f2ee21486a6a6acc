/*
 * Caches the two text views, the selection image and the two containers of one WuyeListAdapter
 * row.
 */
package com.rennenex.ngjspp.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class WuyeViewHolder {

    public TextView options;
    public TextView title;
    public ImageView bottomImage;
    public LinearLayout webViewContainer;
    public LinearLayout selectPageContainer;
}
