/*
 * Callback receiving the index of the newly changed selection.
 */
package com.rennenex.ngjspp.ui;

public interface SelectionCallback {
    void onSelectionChanged(int index);
}
