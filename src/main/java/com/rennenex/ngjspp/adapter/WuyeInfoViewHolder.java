/*
 * Caches one row's views for WuyeInfoAdapter, stored as the row's tag so getView can reuse them
 * without new findViewById lookups.
 */
package com.rennenex.ngjspp.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class WuyeInfoViewHolder {
    public TextView feedBackText;
    public TextView optionsText;
    public ImageView bottomImage;
    public RelativeLayout keyStatusLayout;
    public LinearLayout webViewLayout;
    public LinearLayout selectPageLayout;
}
