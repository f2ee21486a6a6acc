/*
 * Worker thread that drives AskKeyCheckDialog's countdown. Once a second it posts message 1 and
 * lowers remainingSeconds, stopping when the count reaches zero.
 */
package com.rennenex.ngjspp.ui;

import android.os.SystemClock;

class CountdownThread extends Thread {
    final AskKeyCheckDialog dialog;

    CountdownThread(AskKeyCheckDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        // Dismissing the dialog does not end this loop; only the count or an exception does, and
        // cancel runs in either case.
        while (dialog.remainingSeconds > 0) {
            try {
                dialog.handler.sendEmptyMessage(1);
                --dialog.remainingSeconds;
                SystemClock.sleep(1000L);
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        }
        dialog.cancel();
    }
}
