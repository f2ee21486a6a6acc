/*
 * Callback that receives the position of a row tapped in WuyeInfoAdapter.
 */
package com.rennenex.ngjspp.adapter;

public interface OnPositionSelectListener
{
    public void onPositionSelected(int position);
}
