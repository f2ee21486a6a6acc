/*
 * Caches the seven views of one lock-log row, plus its owning LockLogAdapter, so recycled rows can
 * be rebound without view lookups.
 */
package com.rennenex.ngjspp.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennenex.ngjspp.ui.CircleImageView;

class LockLogHolder
{
    TextView weekText;
    TextView shortDateText;
    TextView timeText;
    TextView lockNameText;
    TextView contentText;
    CircleImageView avatarImage;
    LinearLayout keyTypeLayout;
    final LockLogAdapter adapter;

    LockLogHolder(LockLogAdapter adapter)
    {
        this.adapter = adapter;
    }
}
