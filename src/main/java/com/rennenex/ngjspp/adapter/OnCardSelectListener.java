/*
 * Callback that receives the list position of a tapped service card.
 */
package com.rennenex.ngjspp.adapter;

public interface OnCardSelectListener
{
    public void onCardSelected(int position);
}
