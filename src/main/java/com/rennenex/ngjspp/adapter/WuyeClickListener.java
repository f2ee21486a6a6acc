/*
 * On click, records the wuyeid at the captured position as selected and redraws the list so only
 * that row shows the mark. Then it notifies wuyeSelectedListener, which must be set.
 */
package com.rennenex.ngjspp.adapter;

import android.view.View;

class WuyeClickListener implements View.OnClickListener {

    final WuyeListAdapter owner;
    int position;

    WuyeClickListener(WuyeListAdapter owner, int position) {

        this.owner = owner;
        this.position = position;

    }

    @Override
    public void onClick(View v) {

        owner.selectedWuyeId = owner.wuyes.get(position).wuyeid;
        owner.notifyDataSetChanged();

        owner.wuyeSelectedListener.onWuyeSelected(position);
    }
}
