/*
 * Click handler that calls the host view's onRetry only when the host's state is 1 and the host is
 * marked cancelable.
 */
package com.rennenex.ngjspp.ui;

import android.view.View;

class CancelableConfirmClickListener implements View.OnClickListener {
    final LoadingStateView host;

    CancelableConfirmClickListener(LoadingStateView stateView) {
        host = stateView;
    }

    @Override
    public void onClick(View view) {
        if (host.currentState == 1 && host.cancelable)
            host.onRetry();
    }
}
