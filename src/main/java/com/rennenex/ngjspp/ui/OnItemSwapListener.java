/*
 * Callback given the from and to positions when two items swap.
 */
package com.rennenex.ngjspp.ui;

public interface OnItemSwapListener {
    void onSwap(int from, int to);
}
