/*
 * Caches the six views of one PaymentRecordAdapter row so recycled rows skip the view lookups.
 */
package com.rennenex.ngjspp.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

class PaymentRecordHolder
{
    public LinearLayout typeLayout;
    public TextView moneyText;
    public TextView yuanText;
    public TextView descText;
    public TextView timeText;
    public TextView statusText;
}
