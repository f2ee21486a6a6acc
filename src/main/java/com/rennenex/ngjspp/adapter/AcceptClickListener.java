/*
 * Click handler built with a LockListAdapter and a row position. A tap calls onAccept with that
 * stored position on the adapter's listener.
 */
package com.rennenex.ngjspp.adapter;

import android.view.View;

class AcceptClickListener implements View.OnClickListener
{
    final LockListAdapter adapter;
    int position;

    public AcceptClickListener(LockListAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view)
    {
        adapter.listener.onAccept(position);
    }
}
