package com.rennenex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/** Both programs' tests tap their controls as a finger does. */
public final class Taps {

    private Taps() {
    }

    /** Where the control is shown, with a size and its caption when one is given. */
    public static Rect onScreen(View view, String caption) {
        // Runs pending layout and posted work first, so the size and place checked are the current
        // ones.
        shadowOf(Looper.getMainLooper()).idle();
        if (caption != null) {
            // A control given a caption must be a TextView, or the cast fails.
            assertEquals(caption, ((TextView) view).getText().toString());
        }
        // Throws Resources.NotFoundException for a view without an id that has a resource name,
        // such as View.NO_ID.
        String what = view.getResources().getResourceEntryName(view.getId());
        Rect shown = new Rect();
        assertTrue(what + " is not on the screen", view.isShown() && view.getGlobalVisibleRect(shown));
        assertTrue(what + " is " + view.getWidth() + "x" + view.getHeight() + " px", view.getWidth() > 0 && view.getHeight() > 0);
        return shown;
    }

    /**
     * Taps a control as a finger does: a touch at the centre of the place it takes on the screen. It has to be shown
     * there with a size and, when a caption is given, show that caption.
     */
    public static void tap(View view, String caption) {
        Rect shown = onScreen(view, caption);
        // Down and up share one time, so the tap has no length and cannot become a long press.
        long t = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent touch = MotionEvent.obtain(t, t, action, shown.exactCenterX(), shown.exactCenterY(), 0);
            // Sent through the root as a finger's touch would be, so a view lying on top of this
            // one gets it instead.
            view.getRootView().dispatchTouchEvent(touch);
            touch.recycle();
        }
        // View posts the click on ACTION_UP. Idling runs it before tap returns.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
