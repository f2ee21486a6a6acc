package com.rennenex.ngjspp.adapter;

import android.widget.TextView;

class KeyCheckLogHolder2
{
    TextView timeText;
    TextView yearText;
    final KeyCheckLogAdapter2 adapter;

    KeyCheckLogHolder2(KeyCheckLogAdapter2 adapter)
    {
        this.adapter = adapter;
    }
}
