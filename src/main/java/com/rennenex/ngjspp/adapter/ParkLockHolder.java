/*
 * Caches the image view and three text views of one ParkLockAdapter row for reuse.
 */
package com.rennenex.ngjspp.adapter;

import android.widget.TextView;

import com.rennenex.ngjspp.ui.MyImageView;

class ParkLockHolder
{
    public MyImageView selectImage;
    public TextView openRightText;
    public TextView shareCommText;
    public TextView shareNetworkText;
}
