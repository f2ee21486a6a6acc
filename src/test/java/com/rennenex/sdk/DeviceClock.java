package com.rennenex.sdk;

import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * The phone's clock, for every test (robolectric.properties): a thread that sleeps is held up that long, as on a device
 * (the ask poll every 3 s, the countdowns, the dispatchers waiting 500 ms for a free worker); on the main thread sleeping
 * moves the test's clock as usual. Robolectric's own clock would move the test's time forward on every background
 * sleep instead, and a dispatcher waiting for a worker would run it hours ahead.
 */
@Implements(value = SystemClock.class, isInAndroidSdk = false)
public class DeviceClock extends ShadowPausedSystemClock {
    @Implementation
    protected static void sleep(long millis) {
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            ShadowPausedSystemClock.sleep(millis);
            return;
        }
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Catching the exception clears the interrupt flag, so it is set again for a thread
            // being shut down to see. The sleep just ends early.
            Thread.currentThread().interrupt();
        }
    }
}
