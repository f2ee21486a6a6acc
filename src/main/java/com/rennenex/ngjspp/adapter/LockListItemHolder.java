/*
 * Holds the views of one LockListAdapter row: two text views, two image views, two linear layouts
 * and a MySmartImageView, together with the adapter that created it.
 */
package com.rennenex.ngjspp.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennenex.ngjspp.ui.MySmartImageView;

class LockListItemHolder
{
    TextView titleText;
    TextView subtitleText;
    ImageView leftIcon;
    ImageView rightIcon;
    LinearLayout topLayout;
    LinearLayout bottomLayout;
    MySmartImageView photoImage;
    final LockListAdapter adapter;

    LockListItemHolder(LockListAdapter adapter)
    {
        this.adapter = adapter;
    }
}
