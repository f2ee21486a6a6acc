/*
 * Callback taking a state code and an integer named hi.
 */
package com.rennenex.ngjspp.ui;

public interface OffsetListener {
    void onOffsetChanged(int state,int hi);
}
