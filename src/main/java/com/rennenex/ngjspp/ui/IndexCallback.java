/*
 * Callback that receives the chosen index as a single integer argument.
 */
package com.rennenex.ngjspp.ui;

public interface IndexCallback {
    void onIndexChosen(int index);
}
