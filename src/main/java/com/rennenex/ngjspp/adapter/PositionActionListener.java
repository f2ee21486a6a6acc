/*
 * Callback for accepting or rejecting the item at a given position.
 */
package com.rennenex.ngjspp.adapter;

public interface PositionActionListener
{
    void onAccept(int position);

    void onReject(int position);
}
