/*
 * Callback that receives one integer index per call and returns nothing.
 */
package com.rennenex.ngjspp.ui;

public interface IndexListener {
    void onIndex(int index);
}
