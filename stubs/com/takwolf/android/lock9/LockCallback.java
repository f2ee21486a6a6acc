// Stand-in for the callback of takwolf's Lock9View (not served by any registry): what the view reports when the finger lifts.
package com.takwolf.android.lock9;

public interface LockCallback {

    /**
     * @param pattern the drawn pattern, the node numbers 1..9 in drawing order (e.g. "12369")
     * @param failed  unlock mode: the pattern is not the stored one; set mode: fewer than 3 nodes
     * @param count   unlock mode: tries left; set mode: number of nodes drawn
     */
    void onLockResult(String pattern, boolean failed, int count);
}
