/*
 * Caches one service card row's views; getView stores it as the row's tag.
 */
package com.rennenex.ngjspp.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennenex.ngjspp.ui.CircleImageView;

class ServiceCardViewHolder
{
    public TextView nameText;
    public TextView descText;
    CircleImageView avatarImage;
    RelativeLayout sexLayout;
}
