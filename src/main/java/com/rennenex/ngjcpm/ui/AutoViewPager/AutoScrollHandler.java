/*
 * Drives timed auto-scrolling of an AutoScrollViewPager. On message 0 it advances one page using
 * the pager's auto-scroll duration scale, switches the scroller back to the manual scale, and
 * queues the next tick. The delay is the interval plus the scroll's duration, so the pager waits
 * out the animation before the next scroll.
 */
package com.rennenex.ngjcpm.ui.AutoViewPager;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class AutoScrollHandler extends Handler {
    /**
     * Held weakly so queued messages do not keep the pager alive; once it is collected, no new
     * tick is scheduled and the loop stops.
     */
    private final WeakReference<AutoScrollViewPager> pagerRef;

    public AutoScrollHandler(AutoScrollViewPager pager) {
        this.pagerRef = new WeakReference<AutoScrollViewPager>(pager);
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 0:
                AutoScrollViewPager pager = this.pagerRef.get();
                if (pager != null) {
                    pager.scroller.setDurationScale(pager.autoScrollScale);
                    pager.scrollOnce();
                    pager.scroller.setDurationScale(pager.manualScrollScale);
                    pager.scheduleNextScroll(pager.interval + pager.scroller.getDuration());
                    return;
                }
                return;
            default:
                return;
        }
    }
}
