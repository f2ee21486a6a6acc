/*
 * Click handler that reports its fixed row position to the adapter's card listener, looked up when
 * the tap happens.
 */
package com.rennenex.ngjspp.adapter;

import android.view.View;

class ServiceCardClickListener implements View.OnClickListener
{

    final ServiceCardAdapter adapter;
    int position;

    public ServiceCardClickListener(ServiceCardAdapter adapter,int pos)
    {
        this.adapter = adapter;
        this.position = pos;
    }

    @Override
    public void onClick(View view) {
        adapter.cardClickListener.onCardSelected(position);
    }
}
