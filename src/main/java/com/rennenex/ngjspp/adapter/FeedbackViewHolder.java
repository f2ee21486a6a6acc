/*
 * Caches one feedback row's views, reached through the row tag on reuse.
 */
package com.rennenex.ngjspp.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class FeedbackViewHolder {
    public ImageView icon;
    public TextView statusText;
    public TextView contentText;
    public TextView timeText;
    public TextView typeText;
}
