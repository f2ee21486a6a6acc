/*
 * Click handler that forwards its stored row position to WuyeInfoAdapter's item listener, reading
 * that listener when the tap happens.
 */
package com.rennenex.ngjspp.adapter;

import android.view.View;

class WuyeItemClickListener implements View.OnClickListener
{
    final WuyeInfoAdapter adapter;
    int position;

    WuyeItemClickListener(WuyeInfoAdapter adapter,int pos)
    {
        this.adapter = adapter;
        this.position = pos;
    }

    @Override
    public void onClick(View view) {
        adapter.itemClickListener.onPositionSelected(position);
    }
}
