/*
 * Scroller that multiplies each requested scroll duration by a settable factor, 1.0 by default;
 * for example, 250 ms at scale 2.0 runs 500 ms, and the int cast truncates fractions.
 */
package com.rennenex.ngjcpm.ui.AutoViewPager;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class DurationScroller extends Scroller {
    private double durationScale = 1.0d;

    public DurationScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public void setDurationScale(double scale) {
        this.durationScale = scale;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, (int) (((double) duration) * this.durationScale));
    }
}
