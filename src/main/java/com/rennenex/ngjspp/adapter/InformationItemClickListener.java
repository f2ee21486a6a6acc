/*
 * Click handler for a list row of InformationAdapter. When the row is tapped, it passes its stored
 * listItems index to onItemClick on the adapter's BannerActionListener.
 */
package com.rennenex.ngjspp.adapter;

import android.view.View;

class InformationItemClickListener implements View.OnClickListener
{
    final InformationAdapter adapter;
    public int position;

    public InformationItemClickListener(InformationAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view)
    {
        adapter.listener.onItemClick(position);
    }
}
