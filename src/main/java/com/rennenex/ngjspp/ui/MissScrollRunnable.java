/*
 * Scrolls MissScrollView by its own height: to minus the height when from minus to is under 100,
 * otherwise to plus the height.
 */
package com.rennenex.ngjspp.ui;

import com.rennenex.sdk.utils.LogUtils;

class MissScrollRunnable implements Runnable {


    final MissScrollView scrollView;
    final int from;
    final int to;

    MissScrollRunnable(MissScrollView scrollView, int from, int to) {
        this.scrollView = scrollView;
        this.from = from;
        this.to = to;
    }

    @Override
    public void run() {
        // from and to are joined with no separator, so 1800 and 1750 log as 18001750.
        LogUtils.logVerbose("thenumber",from+""+""+to);
        if((from-to)<100)
        {
            scrollView.scrollTo(0, -scrollView.getHeight());

        }
        else
        {
            scrollView.scrollTo(0, scrollView.getHeight());
        }

    }
}
