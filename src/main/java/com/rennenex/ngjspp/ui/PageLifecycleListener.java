/*
 * Callback set for page start, stop, resume and pause events, one method for each.
 */
package com.rennenex.ngjspp.ui;

public interface PageLifecycleListener {
    void onStart();

    void onStop();

    void onResume();

    void onPause();
}
