/*
 * Holds the two text views of a key-open log row together with the adapter that created it.
 */
package com.rennenex.ngjspp.adapter;

import android.widget.TextView;

class KeyOpenLogHolder
{
    TextView timeText;
    TextView yearText;
    final KeyOpenLogAdapter adapter;

    KeyOpenLogHolder(KeyOpenLogAdapter adapter)
    {
        this.adapter = adapter;
    }
}
