/*
 * Caches the four views of one ManagerLockListAdapter row for reuse.
 */
package com.rennenex.ngjspp.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ManagerLockListHolder
{
    TextView contentText;
    TextView timeText;
    TextView yearText;
    ImageView idIcon;
}
