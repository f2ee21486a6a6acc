/*
 * Callback receiving x and y coordinates during an item drag.
 */
package com.rennenex.ngjspp.ui;

public interface OnItemDragListener {
    void onDrag(int x, int y);
}
