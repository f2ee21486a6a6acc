/*
 * Click handler that tells the host view its content is ready, but only while the host's state is
 * 1.
 */
package com.rennenex.ngjspp.ui;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    final LoadingStateView host;

    ConfirmClickListener(LoadingStateView view) {
        host = view;
    }

    @Override
    public void onClick(View v) {
        if (host.currentState == 1)
            host.onContentReady();
    }
}
