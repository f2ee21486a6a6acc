/*
 * Click handler built with a LockListAdapter and a row position. A tap calls onReject with that
 * stored position on the adapter's listener.
 */
package com.rennenex.ngjspp.adapter;

import android.view.View;

class RejectClickListener implements View.OnClickListener
{
    final LockListAdapter adapter;
    int position;

    public RejectClickListener(LockListAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view)
    {
        adapter.listener.onReject(position);
    }
}
