/*
 * Receives the tbcid of a key-check request on call, accept or timeout.
 */
package com.rennenex.ngjspp.ui;

public interface AskKeyCheckListener {
    void onCall(long id);
    void onAccept(long id);
    void onTimeout(long id);
}
