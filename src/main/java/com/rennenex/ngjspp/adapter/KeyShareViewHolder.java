/*
 * Caches the six text views of one share-record row, plus a reference to the adapter that created
 * it.
 */
package com.rennenex.ngjspp.adapter;

import android.widget.TextView;

class KeyShareViewHolder {

    final KeyShareAdapter owner;

    TextView nameView;
    TextView countView;
    TextView msgView;
    TextView topNoticeView;
    TextView limitView;
    TextView dotsView;

    KeyShareViewHolder(KeyShareAdapter owner) {

        this.owner = owner;

    }
}
